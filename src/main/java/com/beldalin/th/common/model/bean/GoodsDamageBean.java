/*
 * Serializable damage report line: the goods, its quantities (ordered, received, damaged, delivery
 * error), the chosen reason as id and name, the receive time, a pallet code and the receiving
 * store. Every value is a plain string with no checks between fields.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**货损信息*/
public class GoodsDamageBean implements Serializable {

    /**商品id*/
    private String goodsId;
    /**商品名称*/
    private String goodsName;
    /**商品数量*/
    private String goodsNum;
    /**货损数量*/
    private String damageNum;
    /**收货时间*/
    private String receiveTime;
    /**货损原因id*/
    private String reasonId;
    /**货损原因*/
    private String reasonName;
    /**
     * Free text, kept apart from reasonId and reasonName.
     */
    private String remark;
    /**实收数量*/
    private String receivedNum;
    /**配送差错*/
    private String deliveryErrorNum;
    /**托盘编号*/
    private String orderCode;
    /**收货门店*/
    private String storeName;

    /**
     * Each getter returns null until its setter runs. Quantities do not default to zero, so code
     * that formats or sums them must handle null.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * damageNum and deliveryErrorNum are separate counts, and nothing here checks them against
     * goodsNum or receivedNum.
     */
    public String getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(String damageNum) {
        this.damageNum = damageNum;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * reasonId and reasonName are two separate fields, so setting one leaves the other as it was.
     */
    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReceivedNum() {
        return receivedNum;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    public String getDeliveryErrorNum() {
        return deliveryErrorNum;
    }

    public void setDeliveryErrorNum(String deliveryErrorNum) {
        this.deliveryErrorNum = deliveryErrorNum;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
