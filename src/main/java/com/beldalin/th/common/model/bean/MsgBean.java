/*
 * Serializable message record with id, content, time, type and status, all held as strings.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**消息*/
public class MsgBean implements Serializable {

    private String messageId;
    /**消息内容*/
    private String messageContent;
    /**消息时间*/
    private String messageTime;
    /**消息类型*/
    private String messageType;
    /**消息状态*/
    private String messageStatus;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Stored as text, so sorting by it is text order; for example, "9:00" sorts after "10:00".
     */
    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * messageType and messageStatus are strings, so callers must compare them with equals, not ==.
     * Their allowed values are not listed here.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
