/*
 * Serializable goods line that keeps ordered, received, damaged and short quantities as strings,
 * along with status and reason codes and their display texts. Because every numeric value is a
 * string, callers must parse before adding or comparing. For example, "10" sorts before "9" as
 * text. No field is checked against another, and every field is null until set.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**商品/货损商品*/
public class GoodsBean implements Serializable {

    /**
     * id is a separate field from goodsId. The two are set and read independently, and neither is
     * derived from the other.
     */
    private String id;
    /**商品id*/
    private String goodsId;
    /**商品名称*/
    private String goodsName;
    /**商品编码(条码)*/
    private String goodsNo;
    /**规格*/
    private String specification;
    /**数量*/
    private String count;
    /**商品数量*/
    private String goodsNum;
    /**实收数量*/
    private String receivedNum;
    /**收货时间*/
    private String receiveTime;
    /**零数*/
    private String ls;
    /**件数*/
    private String js;
    /**货损状态*/
    private String goodsStatus;
    /**
     * Display text stored next to goodsStatus. Setting either one leaves the other unchanged, so
     * callers must keep the pair in step themselves.
     */
    private String goodsStatusStr;
    /**货损数*/
    private String damageNum;
    /**货差数*/
    private String reduceNum;
    /**货损原因id*/
    private String damageReason;
    /**货损原因*/
    private String damageReasonStr;
    /**
     * remark and updateTime carry no format rules here. updateTime is plain text, not a parsed
     * time, so ordering by it is text order.
     */
    private String remark;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * count and goodsNum are two separate fields, so setting one does not update the other.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * receivedNum is not compared with goodsNum here. A received amount larger than the ordered
     * amount is stored as given.
     */
    public String getReceivedNum() {
        return receivedNum;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getLs() {
        return ls;
    }

    public void setLs(String ls) {
        this.ls = ls;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsStatusStr() {
        return goodsStatusStr;
    }

    public void setGoodsStatusStr(String goodsStatusStr) {
        this.goodsStatusStr = goodsStatusStr;
    }

    /**
     * damageNum and reduceNum are independent strings. Nothing here checks that they add up to the
     * difference between goodsNum and receivedNum.
     */
    public String getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(String damageNum) {
        this.damageNum = damageNum;
    }

    public String getReduceNum() {
        return reduceNum;
    }

    public void setReduceNum(String reduceNum) {
        this.reduceNum = reduceNum;
    }

    /**
     * The reason code and its text are two separate fields, each with its own setter, so a caller
     * must set both.
     */
    public String getDamageReason() {
        return damageReason;
    }

    public void setDamageReason(String damageReason) {
        this.damageReason = damageReason;
    }

    public String getDamageReasonStr() {
        return damageReasonStr;
    }

    public void setDamageReasonStr(String damageReasonStr) {
        this.damageReasonStr = damageReasonStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
