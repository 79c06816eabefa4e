/*
 * Serializable pair for one waybill status filter option, holding dicId and dicName as text behind
 * plain getters and setters.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**运单状态筛选项*/
public class WaybillStatusBean implements Serializable {

    private String dicId;
    private String dicName;

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }
}
