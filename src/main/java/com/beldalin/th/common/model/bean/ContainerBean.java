/*
 * Carries one record of String values (store id and name, category name, dicId, a logistics status
 * id, two counts, a rate and a flag), each behind a plain getter and setter with no logic.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**集装箱*/
public class ContainerBean implements Serializable {

    private String dicId;
    /**仓库名称*/
    private String storeName;
    private String categaryName;
    private String confirmLogisticStatusId;
    private String storeId;
    /**
     * receiveNum and actualReceiveNum are separate Strings; nothing compares them or keeps one
     * within the other.
     */
    private String receiveNum;
    private String actualReceiveNum;
    /**接收率*/
    private String receiveRate;
    /**
     * containerNumIsTrue is a String rather than a boolean, so it holds whatever text is set and
     * callers must compare it themselves.
     */
    private String containerNumIsTrue;

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getConfirmLogisticStatusId() {
        return confirmLogisticStatusId;
    }

    public void setConfirmLogisticStatusId(String confirmLogisticStatusId) {
        this.confirmLogisticStatusId = confirmLogisticStatusId;
    }

    public String getCategaryName() {
        return categaryName;
    }

    public void setCategaryName(String categaryName) {
        this.categaryName = categaryName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(String receiveNum) {
        this.receiveNum = receiveNum;
    }

    public String getActualReceiveNum() {
        return actualReceiveNum;
    }

    public void setActualReceiveNum(String actualReceiveNum) {
        this.actualReceiveNum = actualReceiveNum;
    }

    /**
     * Returns the rate exactly as set. It is not computed from receiveNum and actualReceiveNum, so
     * it can disagree with them.
     */
    public String getReceiveRate() {
        return receiveRate;
    }

    public void setReceiveRate(String receiveRate) {
        this.receiveRate = receiveRate;
    }

    public String getContainerNumIsTrue() {
        return containerNumIsTrue;
    }

    public void setContainerNumIsTrue(String containerNumIsTrue) {
        this.containerNumIsTrue = containerNumIsTrue;
    }

}
