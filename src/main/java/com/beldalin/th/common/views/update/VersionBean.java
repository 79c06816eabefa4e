/*
 * Plain Serializable holder for the server's version information: version code and version name,
 * both kept as strings, plus a download path and the update text. Every field has a matching
 * getter and setter, and the class has no other logic.
 */
package com.beldalin.th.common.views.update;

import java.io.Serializable;

/**服务器版本信息*/
public class VersionBean implements Serializable {

    /**服务器版本号(latestVersion)*/
    private String newVersionCode;
    /**服务器版本名称*/
    private String newVersionName;
    /**下载地址*/
    private String path;
    /**更新内容*/
    private String content;

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
