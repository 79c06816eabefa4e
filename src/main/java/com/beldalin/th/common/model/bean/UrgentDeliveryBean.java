/*
 * Serializable bean used at two levels of the urgent-delivery list. A store entry fills storeName,
 * storeCode and boardCount, and its orderLst holds child instances of this same class that carry
 * the pallet and order fields. The checked flag marks an entry picked as urgent. Every count, date
 * and status is kept as text, and each accessor only reads or writes one field.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**紧急发货：门店一级(storeName/boardCount/orderLst)和托盘订单一级共用*/
public class UrgentDeliveryBean implements Serializable {

    /**门店名称*/
    private String storeName;
    /**门店编码*/
    private String storeCode;
    /**板数*/
    private String boardCount;
    /**门店下的托盘订单*/
    private List<UrgentDeliveryBean> orderLst;
    /**托盘编码*/
    private String palletCode;
    /**
     * Order fields such as this one are meaningful on the child entries inside orderLst; on a
     * store entry they stay null unless set.
     */
    private String orderId;
    /**商品数量*/
    private String number;
    /**商品件数*/
    private String packageCount;
    /**
     * orderStatus keeps the raw status value and orderStatusStr its text form; the two are set
     * separately, so nothing keeps them in step.
     */
    private String orderStatus;
    private String orderStatusStr;
    /**
     * orderTime and createPalletDate are separate date texts; neither is parsed or checked here.
     */
    private String orderTime;
    /**建板日期*/
    private String createPalletDate;
    /**是否紧急(勾选)*/
    private boolean checked;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getBoardCount() {
        return boardCount;
    }

    public void setBoardCount(String boardCount) {
        this.boardCount = boardCount;
    }

    /**
     * Returns the list itself rather than a copy, so toggling checked on a child through it is
     * seen by every holder of this bean; null until setOrderLst is called.
     */
    public List<UrgentDeliveryBean> getOrderLst() {
        return orderLst;
    }

    public void setOrderLst(List<UrgentDeliveryBean> orderLst) {
        this.orderLst = orderLst;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCreatePalletDate() {
        return createPalletDate;
    }

    public void setCreatePalletDate(String createPalletDate) {
        this.createPalletDate = createPalletDate;
    }

    /**
     * checked is a primitive boolean, so it is false until setChecked(true) is called.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
