/*
 * Serializable pair of carrier id and carrier name, both strings that stay null until set.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**承运商*/
public class CarrierBean implements Serializable {

    private String carrierId;
    private String carrierName;

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }
}
