/*
 * Serializable record of one order delay: operation time, operator, delay time and remark, all
 * plain strings.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**订单延迟记录*/
public class DelayOrderBean implements Serializable {

    /**操作时间*/
    private String optTime;
    /**操作人*/
    private String optUser;
    /**延迟时间*/
    private String delayTimes;
    /**延迟说明*/
    private String delayRemark;

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOptUser() {
        return optUser;
    }

    public void setOptUser(String optUser) {
        this.optUser = optUser;
    }

    /**
     * delayTimes is a string, so callers must parse it before any arithmetic. Its format is not
     * checked here.
     */
    public String getDelayTimes() {
        return delayTimes;
    }

    public void setDelayTimes(String delayTimes) {
        this.delayTimes = delayTimes;
    }

    public String getDelayRemark() {
        return delayRemark;
    }

    public void setDelayRemark(String delayRemark) {
        this.delayRemark = delayRemark;
    }
}
