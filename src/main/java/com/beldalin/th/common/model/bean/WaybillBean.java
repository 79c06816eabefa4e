/*
 * Holds one waybill record, and the same type also serves as its order, container and child rows,
 * because the list fields hold further WaybillBean objects, so a tree of any depth can be built
 * from this one class. All state is private fields reached through plain getters and setters.
 * Setters store values exactly as given and never validate or convert them; counts, prices,
 * coordinates and times are all kept as text. Most String fields start as an empty string, the
 * rest start as null, and the nested AreaBean holds numeric parking-area data for the waybill.
 */
package com.beldalin.th.common.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The class declares no constructor, so the default one leaves every field at its initializer, or
 * at null, 0 or false. It does not override equals or hashCode, so two beans with identical
 * contents are still unequal and are told apart by identity in sets and maps.
 */
public class WaybillBean {
    /**
     * Returns the stored reference itself. It is null on a fresh bean because areaList has no
     * initializer and nothing else assigns it.
     */
    public List<AreaBean> getAreaList() {
        return areaList;
    }

    /**
     * Stores the argument as given, null included. The four WaybillBean list setters further down
     * replace null with an empty list, but this one does not, so callers must null-check
     * getAreaList before iterating.
     */
    public void setAreaList(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * isSplitOrder has no initializer, so this returns null until set. Comparing it with a
     * constant-first equals call avoids a NullPointerException.
     */
    public String getIsSplitOrder() {
        return isSplitOrder;
    }

    public void setIsSplitOrder(String isSplitOrder) {
        this.isSplitOrder = isSplitOrder;
    }

    /**
     * Starts as null. Like the other status-style fields, its content is free text that this class
     * never checks.
     */
    private String warehouseReceipt;//仓库回单

    public String getWarehouseReceipt() {
        return warehouseReceipt;
    }

    public void setWarehouseReceipt(String warehouseReceipt) {
        this.warehouseReceipt = warehouseReceipt;
    }

    /**
     * sealRemark, sealNumber and sealStatus are independent fields. Setting one neither clears nor
     * checks the others, so a remark can exist with no seal number.
     */
    private String sealRemark;
    public String getSealRemark() { return sealRemark; }

    public void setSealRemark(String sealRemark) { this.sealRemark = sealRemark; }

    public String getReverseOrderBoardNum() { return reverseOrderBoardNum; }

    public void setReverseOrderBoardNum(String reverseOrderBoardNum) { this.reverseOrderBoardNum = reverseOrderBoardNum; }

    /**
     * The count is kept as text with a null default, so a caller that parses it must handle null
     * as well as a non-numeric string.
     */
    private String reverseOrderBoardNum; //逆向配板数量

    /**
     * Defaults to an empty string. Integer.parseInt("") throws NumberFormatException, so code that
     * treats this as a number must check for empty before parsing.
     */
    private String plateNum="";

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    /**
     * The time is stored as raw text with no enforced format. String.compareTo orders such values
     * character by character, so "9:00" sorts after "10:00" unless every value uses a fixed-width
     * layout.
     */
    private String expectTime="";

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    private String bigOrderCode="";

    public String getBigOrderCode() {
        return bigOrderCode;
    }

    public void setBigOrderCode(String bigOrderCode) {
        this.bigOrderCode = bigOrderCode;
    }

    /**
     * An unset flag reads as "" here, not as "0" the way isAllJJ does, so "not set" and "false"
     * look different depending on the field.
     */
    private String isPostpone="";	//是否延期到下个自然天到达

    public String getIsPostpone() {
        return isPostpone;
    }

    public void setIsPostpone(String isPostpone) {
        this.isPostpone = isPostpone;
    }

    /**
     * The price is text, so no rounding or scaling happens in this class. For example, "12.50" and
     * "12.5" are stored as different strings even though they are the same amount.
     */
    private String unitPrice;	//运费（吨位）

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    private List<AreaBean> areaList;//车辆停放区域
    /**
     * This is the only String field whose initial value is not empty: a new bean reports "0" here,
     * while every other initialized String field reports "".
     */
    private String isAllJJ = "0";

    public String getIsAllJJ() {
        return isAllJJ;
    }

    public void setIsAllJJ(String isAllJJ) {
        this.isAllJJ = isAllJJ;
    }

    /**
     * Null until set, like isSplitOrder below it. Constant-first comparisons keep an unset value
     * from throwing.
     */
    private String isLastStore;//是否当前运单最后一站
    private String isSplitOrder;

    public String getIsLastStore() {
        return isLastStore;
    }

    public void setIsLastStore(String isLastStore) {
        this.isLastStore = isLastStore;
    }

    private String sealNumber;
    private String sealStatus;

    public String getSealNumber() {
        return sealNumber;
    }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

    public String getSealStatus() {
        return sealStatus;
    }

    public void setSealStatus(String sealStatus) {
        this.sealStatus = sealStatus;
    }

    /**
     * The getter appears above its field. Java resolves instance fields for the whole class, so
     * declaration order has no effect on behaviour.
     */
    public String getConfirmLogisticStatusId() {
        return confirmLogisticStatusId;
    }


    public void setConfirmLogisticStatusId(String confirmLogisticStatusId) {
        this.confirmLogisticStatusId = confirmLogisticStatusId;
    }

    private String confirmLogisticStatusId; //回单状态

    public String getWarehouseBackWareHouse() {
        return warehouseBackWareHouse;
    }

    public void setWarehouseBackWareHouse(String warehouseBackWareHouse) {
        this.warehouseBackWareHouse = warehouseBackWareHouse;
    }

    /**
     * This warehouse id and storeBackWarehouse further down are separate fields. Nothing in this
     * class keeps them equal, so a caller must set each one it relies on.
     */
    private String warehouseBackWareHouse; //回单仓库id

    public String getContainerNumIsTrue() {
        return containerNumIsTrue;
    }

    public void setContainerNumIsTrue(String containerNumIsTrue) {
        this.containerNumIsTrue = containerNumIsTrue;
    }

    /**
     * Starts as null and holds whatever text the caller stores. No boolean conversion is done
     * despite the name.
     */
    private String containerNumIsTrue;

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    /**
     * orderIdStr and allOrderIds are plain strings that this class never splits. A caller that
     * splits one should note that "".split(",") in Java yields an array of length 1 holding "",
     * not an empty array.
     */
    private String orderIdStr="";

    public String getCheckedStatus() {
        return checkedStatus;
    }

    public void setCheckedStatus(String checkedStatus) {
        this.checkedStatus = checkedStatus;
    }

    private String checkedStatus;

    public String getIsWarehouse() {
        return isWarehouse;
    }

    public void setIsWarehouse(String isWarehouse) {
        this.isWarehouse = isWarehouse;
    }

    private String isWarehouse;

    public String getReverseConfirmType() {
        return reverseConfirmType;
    }

    public void setReverseConfirmType(String reverseConfirmType) {
        this.reverseConfirmType = reverseConfirmType;
    }

    private String reverseConfirmType;

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus=signStatus;
    }

    private String signStatus="";

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime=signTime;
    }

    private String signTime="";//签收时间

    /**
     * index is a primitive int that starts at 0. An unset bean and one placed at position 0
     * therefore look the same.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index=index;
    }

    private int index;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark=remark;
    }

    private String remark;

    public String getNodeStoreId() {
        return nodeStoreId;
    }

    /**
     * The parameter is named treeLeaf, but the value goes into nodeStoreId, which starts as "".
     */
    public void setNodeStoreId(String treeLeaf) {
        this.nodeStoreId=treeLeaf;
    }

    private String nodeStoreId="";

    public String getIsDamage() {
        return isDamage;
    }

    public void setIsDamage(String isDamage) {
        this.isDamage=isDamage;
    }

    private String isDamage;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId=driverId;
    }

    private String driverId="";


    public String getStoreBackPlaceholder() {
        return storeBackPlaceholder;
    }

    public void setStoreBackPlaceholder(String storeBackPlaceholder) {
        this.storeBackPlaceholder=storeBackPlaceholder;
    }

    /**
     * storeBackPlaceholder, storeBackWarehouse and the two StoreBackWarehouseStatus fields are all
     * null until set. None of them is derived from another.
     */
    private String storeBackPlaceholder;//站点基础资料设置回单是否预放

    public String getStoreBackWarehouse() {
        return storeBackWarehouse;
    }

    public void setStoreBackWarehouse(String storeBackWarehouse) {
        this.storeBackWarehouse=storeBackWarehouse;
    }

    private String storeBackWarehouse;//站点基础资料设置回单仓库id

    public String getStoreBackWarehouseStatus() {
        return StoreBackWarehouseStatus;
    }

    /**
     * The field name starts with a capital letter, so the parameter does not shadow it and the
     * assignment needs no this prefix. If the parameter were renamed to match the field exactly,
     * the assignment would write to the parameter and leave the field unchanged.
     */
    public void setStoreBackWarehouseStatus(String storeBackWarehouseStatus) {
        StoreBackWarehouseStatus=storeBackWarehouseStatus;
    }

    private String StoreBackWarehouseStatus;//回单仓库是否到站

    public String getStoreBackWarehouseStatusStr() {
        return StoreBackWarehouseStatusStr;
    }

    /**
     * Same capitalised-field pattern as above. The prompt text is stored separately from the
     * status value and is not refreshed when the status changes.
     */
    public void setStoreBackWarehouseStatusStr(String storeBackWarehouseStatusStr) {
        StoreBackWarehouseStatusStr=storeBackWarehouseStatusStr;
    }

    private String StoreBackWarehouseStatusStr;//回单仓库是否到站提示

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId=wareHouseId;
    }

    /**
     * wareHouseId, wareHouseName and wareHouseCode are three independent fields that all start as
     * "". Changing the id does not update the name or code.
     */
    private String wareHouseId="";

    public String getLogisticType() {
        return logisticType;
    }

    public void setLogisticType(String logisticType) {
        this.logisticType=logisticType;
    }

    private String logisticType;//物流类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id=id;
    }

    private String id;

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType=waybillType;
    }

    private String waybillType="";

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId=dicId;
    }

    private String dicId;

    public String getCategaryName() {
        return categaryName;
    }

    public void setCategaryName(String categaryName) {
        this.categaryName=categaryName;
    }

    private String categaryName;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId=storeId;
    }

    private String storeId;

    /**
     * receiveNum, actualReceiveNum and receiveRate are stored separately. No rate is computed
     * here, so changing either count leaves receiveRate at whatever value was last set.
     */
    public String getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(String receiveNum) {
        this.receiveNum=receiveNum;
    }

    private String receiveNum;

    public String getActualReceiveNum() {
        return actualReceiveNum;
    }

    public void setActualReceiveNum(String actualReceiveNum) {
        this.actualReceiveNum=actualReceiveNum;
    }

    private String actualReceiveNum;

    public String getReceiveRate() {
        return receiveRate;
    }

    public void setReceiveRate(String receiveRate) {
        this.receiveRate=receiveRate;
    }

    private String receiveRate;

    public String getZdgNum() {
        return zdgNum;
    }

    public void setZdgNum(String zdgNum) {
        this.zdgNum=zdgNum;
    }

    /**
     * Starts as null, unlike plateNum and loadPlatesNum, which start as "". Parsing code must
     * handle both empty and null.
     */
    private String zdgNum;

    public String getTransportTypeId() {
        return transportTypeId;
    }

    public void setTransportTypeId(String transportTypeId) {
        this.transportTypeId=transportTypeId;
    }

    private String transportTypeId="";

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId=carrierId;
    }

    private String carrierId="";

    public String getLoadPlatesNum() {
        return loadPlatesNum;
    }

    public void setLoadPlatesNum(String loadPlatesNum) {
        this.loadPlatesNum=loadPlatesNum;
    }

    private String loadPlatesNum="";

    public String getTransportTypeName() {
        return transportTypeName;
    }

    public void setTransportTypeName(String transportTypeName) {
        this.transportTypeName=transportTypeName;
    }

    private String transportTypeName="";

    public String getKhxm() {
        return khxm;
    }

    public void setKhxm(String khxm) {
        this.khxm = khxm;
    }

    public String getKhdh() {
        return khdh;
    }

    public void setKhdh(String khdh) {
        this.khdh = khdh;
    }

    public String getMddh() {
        return mddh;
    }

    public void setMddh(String mddh) {
        this.mddh = mddh;
    }

    public String getXdsj() {
        return xdsj;
    }

    public void setXdsj(String xdsj) {
        this.xdsj = xdsj;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    private String khxm="";//客户姓名
    private String khdh="";//客户电话
    private String mddh="";//目的单号
    private String xdsj="";//下单时间
    private String shdz="";//收货地址

    public String getBoxCodeNum() {
        return boxCodeNum;
    }

    public void setBoxCodeNum(String boxCodeNum) {
        this.boxCodeNum=boxCodeNum;
    }

    /**
     * The box, pallet and cage totals are independent null-default strings. This class does not
     * add them up or compare them with count or storeNum.
     */
    private String boxCodeNum;//包装箱总数

    public String getJiBaoPalletNum() {
        return jiBaoPalletNum;
    }

    public void setJiBaoPalletNum(String jiBaoPalletNum) {
        this.jiBaoPalletNum=jiBaoPalletNum;
    }

    private String jiBaoPalletNum;//托盘总数

    public String getLuKaiPalletNum() {
        return luKaiPalletNum;
    }

    public void setLuKaiPalletNum(String luKaiPalletNum) {
        this.luKaiPalletNum=luKaiPalletNum;
    }

    /**
     * It shares its comment text with jiBaoPalletNum, but it is a separate field. Setting one
     * leaves the other untouched.
     */
    private String luKaiPalletNum;//托盘总数

    public String getCageCodeNum() {
        return cageCodeNum;
    }

    public void setCageCodeNum(String cageCodeNum) {
        this.cageCodeNum=cageCodeNum;
    }

    private String cageCodeNum;//笼车总数

    public String getIsValuable() {
        return isValuable;
    }

    public void setIsValuable(String isValuable) {
        this.isValuable=isValuable;
    }

    private String isValuable="";//贵重标识

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment=isComment;
    }

    private String isComment="";//到货评论标识

    public String getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(String damageNum) {
        this.damageNum=damageNum;
    }

    /**
     * Null until set. No check ties this value to count, so a damage figure larger than the piece
     * count is stored as given.
     */
    private String damageNum;//破损含漏数量

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus=goodsStatus;
    }

    private String goodsStatus;//货物状态

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName=goodsName;
    }

    private String goodsName;//货物名称

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId=goodsId;
    }

    private String goodsId;

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification=specification;
    }

    private String specification;//规格

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count=count;
    }

    /**
     * count starts as null, while number and packageCount below start as "". The same kind of
     * value can arrive in either empty form.
     */
    private String count;//件数

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo=goodsNo;
    }

    private String goodsNo;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number=number;
    }

    private String number="";//细单件数

    public String getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(String packageCount) {
        this.packageCount=packageCount;
    }

    private String packageCount="";//细单总数

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag=flag;
    }

    private String flag="";

    public String getEndPointName() {
        return endPointName;
    }

    public void setEndPointName(String endPointName) {
        this.endPointName=endPointName;
    }

    private String endPointName="";

    public String getIsException() {
        return isException;
    }

    public void setIsException(String isException) {
        this.isException=isException;
    }

    private String isException="";

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime=createTime;
    }

    private String createTime="";

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus=deliveryStatus;
    }

    private String deliveryStatus="";

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon=lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat=lat;
    }

    /**
     * lon and lat are text that defaults to "", whereas AreaBean keeps coordinates as doubles.
     * Double.parseDouble("") throws NumberFormatException, so converting between the two needs an
     * empty check.
     */
    private String lon="";
    private String lat="";

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus=orderStatus;
    }

    private String orderStatus="";

    public String getAllOrderIds() {
        return allOrderIds;
    }

    public void setAllOrderIds(String allOrderIds) {
        this.allOrderIds=allOrderIds;
    }

    private String allOrderIds="";

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName=storeName;
    }

    private String storeName="";

    /**
     * Returns null on a fresh bean because containerLst has no initializer. Only after
     * setContainerLst has been called is the result guaranteed to be non-null.
     */
    public List<WaybillBean> getContainerLst() {
        return containerLst;
    }

    /**
     * A null argument becomes a new empty ArrayList, and any other list is stored by reference.
     * Later edits the caller makes to that list are therefore seen through getContainerLst.
     */
    public void setContainerLst(List<WaybillBean> oLst) {
        containerLst=oLst!=null?oLst:new ArrayList<WaybillBean>();
    }

    /**
     * Because these lists hold WaybillBean objects, each element can carry its own containerLst,
     * orderLst and childOrderLst. Nesting depth is limited only by the data supplied.
     */
    private List<WaybillBean> containerLst;//容器
    private List<WaybillBean> storeContainerLst;//货站容器

    public List<WaybillBean> getStoreContainerLst() {
        return storeContainerLst;
    }

    /**
     * Follows the same rule as setContainerLst: null becomes an empty list, and any other list is
     * kept by reference.
     */
    public void setStoreContainerLst(List<WaybillBean> oLst) {
        storeContainerLst=oLst!=null?oLst:new ArrayList<WaybillBean>();
    }

    private List<WaybillBean> orderLst;//订单

    public List<WaybillBean> getOrderLst() {
        return orderLst;
    }

    /**
     * Written with an if instead of a ternary, but with the same effect as the container setters:
     * the stored value is never null after this call.
     */
    public void setOrderLst(List<WaybillBean> oLst) {
        if(oLst==null)oLst=new ArrayList<WaybillBean>();
        orderLst=oLst;
    }

    private List<WaybillBean> childOrderLst;//二级列表

    public List<WaybillBean> getChildOrderLst() {
        return childOrderLst;
    }

    /**
     * Applies the same null-to-empty rule, so code that reads childOrderLst after this setter can
     * iterate without a null check.
     */
    public void setChildOrderLst(List<WaybillBean> oLst) {
        if(oLst==null)oLst=new ArrayList<WaybillBean>();
        childOrderLst=oLst;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime=finalTime;
    }

    private String finalTime="";//最晚送达时间

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName=wareHouseName;
    }

    private String wareHouseName="";//目的仓库

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime=arrivalTime;
    }

    private String arrivalTime="";//到达时间

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime=latestTime;
    }

    private String latestTime="";

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime=orderTime;
    }

    private String orderTime="";

    /**
     * This follows the JavaBeans boolean pattern: the getter is isChecked and the setter is
     * setChecked, so bean-introspection tools see the property as "checked".
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked=isChecked;
    }

    /**
     * A primitive boolean, so it is false on a new bean and can never be null, unlike the String
     * flag fields.
     */
    private boolean isChecked =false;


    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName=regName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName=driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone=driverPhone;
    }

    public String getCarrierNameNew() {
        return carrierNameNew;
    }

    public void setCarrierNameNew(String carrierNameNew) {
        this.carrierNameNew=carrierNameNew;
    }

    private String regName="";//挂车车牌

    private String driverName="";//司机姓名

    private String driverPhone="";//司机电话

    private String carrierNameNew="";//承运商名称

    public String getLeaveTime() {
        return LeaveTime;
    }

    /**
     * LeaveTime is capitalised, so the parameter leaveTime does not shadow it and the bare
     * assignment reaches the field.
     */
    public void setLeaveTime(String leaveTime) {
        LeaveTime=leaveTime;
    }

    private String LeaveTime="";//离开时间

    public String getStartPointId() {
        return startPointId;
    }

    /**
     * The parameter is named startPoint, but the value goes into startPointId. startPointName is
     * not touched.
     */
    public void setStartPointId(String startPoint) {
        this.startPointId=startPoint;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName=startPointName;
    }

    private String startPointId="";
    private String startPointName="";

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode=orderCode;
    }

    private String orderCode="";//订单号

    public String getCreatePalletDate() {
        return createPalletDate;
    }

    public void setCreatePalletDate(String createPalletDate) {
        this.createPalletDate=createPalletDate;
    }

    private String createPalletDate="";//托盘更新时间

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    /**
     * Despite its parameter name orderStatus, this writes only orderStatusStr. The separate
     * orderStatus field keeps its previous value.
     */
    public void setOrderStatusStr(String orderStatus) {
        this.orderStatusStr=orderStatus;
    }

    private String orderStatusStr="";//订单状态

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId=orderId;
    }

    private String orderId="";//订单id

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId=waybillId;
    }

    private String waybillId="";

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo=waybillNo;
    }

    private String waybillNo="";//运单号

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo=vehicleNo;
    }

    private String vehicleNo="";//车牌号

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId=vehicleId;
    }

    private String vehicleId="";

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum=storeNum;
    }

    private String storeNum="";//货物件数

    public String getTrayNum() {
        return trayNum;
    }

    public void setTrayNum(String trayNum) {
        this.trayNum=trayNum;
    }

    private String trayNum="";//托盘件数

    public String getWaybillStatusName() {
        return waybillStatusName;
    }

    public void setWaybillStatusName(String waybillStatusName) {
        this.waybillStatusName=waybillStatusName;
    }

    private String waybillStatusName="";//运单状态

    public String getWaybillStatusCode() {
        return waybillStatusCode;
    }

    public void setWaybillStatusCode(String waybillStatusCode) {
        this.waybillStatusCode=waybillStatusCode;
    }

    private String waybillStatusCode="";//运单状态码

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode=storeCode;
    }

    /**
     * storeCode starts as null, while storeId also starts as null and storeName as "". These three
     * store fields are set independently.
     */
    private String storeCode;//货站号

    public String getStartPointPhone() {
        return startPointPhone;
    }

    public void setStartPointPhone(String startPointPhone) {
        this.startPointPhone=startPointPhone;
    }

    private String startPointPhone="";

    public String getRemainderCount() {
        return remainderCount;
    }

    public void setRemainderCount(String remainderCount) {
        this.remainderCount=remainderCount;
    }

    /**
     * The remaining count is stored as given. It is not computed from count, number or
     * packageCount, so a caller must keep it consistent itself.
     */
    private String remainderCount;//剩余件数

    public String getGoodsPackagesCount() {
        return goodsPackagesCount;
    }

    public void setGoodsPackagesCount(String goodsPackagesCount) {
        this.goodsPackagesCount=goodsPackagesCount;
    }

    private String goodsPackagesCount;

    public String getSignPicUrl() {
        return signPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        this.signPicUrl=signPicUrl;
    }

    private String signPicUrl="";

    public String getSignRemark() {
        return signRemark;
    }

    public void setSignRemark(String signRemark) {
        this.signRemark=signRemark;
    }

    private String signRemark="";


    public String getWareHouseCode() {
        return wareHouseCode;
    }

    public void setWareHouseCode(String wareHouseCode) {
        this.wareHouseCode=wareHouseCode;
    }

    private String wareHouseCode="";

    public String getSmallOrderStatusStr() {
        return smallOrderStatusStr;
    }

    public void setSmallOrderStatusStr(String smallOrderStatusStr) {
        this.smallOrderStatusStr=smallOrderStatusStr;
    }

    private String smallOrderStatusStr="";

    public String getCarrierNo() {
        return carrierNo;
    }

    public void setCarrierNo(String carrierNo) {
        this.carrierNo=carrierNo;
    }

    private String carrierNo="";//承运商单号

    public String getTransferOrderRemark() {
        return transferOrderRemark;
    }

    public void setTransferOrderRemark(String transferOrderRemark) {
        this.transferOrderRemark=transferOrderRemark;
    }

    private String transferOrderRemark="";//转单备注

    /**
     * AreaBean is a static nested class, so an instance holds no reference to an outer WaybillBean
     * and can be created on its own with new WaybillBean.AreaBean().
     */
    public static class AreaBean {
        private int areaId;
        private String areaName;
        private String areaCode;
        /**
         * Both coordinates are primitive doubles that start at 0.0, so an area never given
         * coordinates reads as latitude 0, longitude 0. No range is checked; setAreaLat(200) is
         * stored as is.
         */
        private double areaLon;
        private double areaLat;
        /**
         * A plain int with no unit stated in this class and no range check, so zero or negative
         * values are stored unchanged.
         */
        private int radius;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public double getAreaLon() {
            return areaLon;
        }

        public void setAreaLon(double areaLon) {
            this.areaLon = areaLon;
        }

        public double getAreaLat() {
            return areaLat;
        }

        public void setAreaLat(double areaLat) {
            this.areaLat = areaLat;
        }

        public int getRadius() {
            return radius;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public int getArriveStatus() {
            return arriveStatus;
        }

        public void setArriveStatus(int arriveStatus) {
            this.arriveStatus = arriveStatus;
        }

        /**
         * A primitive int that starts at 0, so an area whose arrival status was never set cannot
         * be told apart from one explicitly set to 0.
         */
        private int arriveStatus;//到达状态

    }

}
