/*
 * Serializable row of the waybill edit list: one pallet order with its ids, status and times,
 * quantities, remark, start point and two text flags, plus a checked flag for whether the row is
 * ticked. Every field except checked is a String, and each accessor only reads or writes one
 * field.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**运单编辑中的托盘订单条目，checked为列表中是否勾选*/
public class WaybillEditItemBean implements Serializable {

    /**
     * Primitive boolean, so a new row starts unticked until setChecked(true) is called.
     */
    private boolean checked;
    /**
     * orderId, orderIdStr and orderCode are three independent fields; none is computed from
     * another here, so updating one leaves the others unchanged.
     */
    private String orderId;
    private String orderIdStr;
    private String orderCode;
    /**
     * orderStatus and orderStatusStr are set separately, so the text form can disagree with the
     * raw status if only one is updated.
     */
    private String orderStatus;
    private String orderStatusStr;
    /**
     * orderStatusTime and orderTime are separate time texts; neither is parsed, ordered or
     * validated here.
     */
    private String orderStatusTime;
    private String orderTime;
    /**商品数量*/
    private String number;
    /**商品件数*/
    private String packageCount;
    private String remark;
    /**起点名称*/
    private String startPointName;
    /**
     * isWarehouse and isValuable are text flags rather than booleans, so they need String
     * comparison and are null when never set.
     */
    private String isWarehouse;
    private String isValuable;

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

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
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

    public String getOrderStatusTime() {
        return orderStatusTime;
    }

    public void setOrderStatusTime(String orderStatusTime) {
        this.orderStatusTime = orderStatusTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(String packageCount) {
        this.packageCount = packageCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public String getIsWarehouse() {
        return isWarehouse;
    }

    public void setIsWarehouse(String isWarehouse) {
        this.isWarehouse = isWarehouse;
    }

    public String getIsValuable() {
        return isValuable;
    }

    public void setIsValuable(String isValuable) {
        this.isValuable = isValuable;
    }
}
