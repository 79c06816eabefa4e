/*
 * Holds one warehouse entry and its goods: String ids, a name, totals and a remark, plus a list of
 * SetGoodsBean, each behind a plain getter and setter.
 */
package com.beldalin.th.common.model.bean;

import java.util.List;

public class StoreBean {

    private String nodeStoreId;

    private String remark;

    /**商品*/
    private List<SetGoodsBean> goodList;

    /**
     * totalPlates and totalNum are stored Strings, not sums over goodList, so they change only
     * through their own setters.
     */
    private String totalPlates;

    private String totalNum;

    /**仓库名字*/
    private String wareHouseName;

    /**仓库id*/
    private String wareHouseId;

    public String getNodeStoreId() {
        return nodeStoreId;
    }

    public void setNodeStoreId(String nodeStoreId) {
        this.nodeStoreId = nodeStoreId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the same list object that was set, or null if none was. Changes made through the
     * returned list alter this bean's contents.
     */
    public List<SetGoodsBean> getGoodList() {
        return goodList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later edits to that list by the
     * caller show up here.
     */
    public void setGoodList(List<SetGoodsBean> goodList) {
        this.goodList = goodList;
    }

    public String getTotalPlates() {
        return totalPlates;
    }

    public void setTotalPlates(String totalPlates) {
        this.totalPlates = totalPlates;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
    }
}
