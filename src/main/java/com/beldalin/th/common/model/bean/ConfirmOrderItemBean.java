/*
 * Serializable row for an order awaiting confirmation: id, code, status code and status text, plus
 * a checked flag that starts false.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**待确认的订单条目，checked为列表中是否勾选*/
public class ConfirmOrderItemBean implements Serializable {

    /**
     * checked is list selection state kept on the bean. It is not transient, so it is serialized
     * along with the order data.
     */
    private boolean checked;
    private String orderId;
    private String orderCode;
    private String orderStatus;
    /**
     * Set separately from orderStatus; nothing here derives one from the other.
     */
    private String orderStatusStr;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }
}
