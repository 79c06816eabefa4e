/*
 * Serializable evaluation entry with date, evaluator and remark fields next to label id and label
 * name. The fields are independent, so any field left unset reads as null.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**评价记录/评价标签*/
public class EvaluateBean implements Serializable {

    /**评价时间*/
    private String date;
    /**评价人*/
    private String name;
    /**
     * Free text with no format rule; it is stored and returned as given.
     */
    private String remark;
    /**标签id*/
    private String labelId;
    /**标签名称*/
    private String labelName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
