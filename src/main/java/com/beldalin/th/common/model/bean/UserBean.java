/*
 * Serializable holder for the logged-in user's session values and for the profile shown in the
 * personal centre. Login values such as token, secret and userType sit beside driver profile
 * values such as driverName, birthdayStr, carrierName and work status. Every field is a String and
 * every accessor reads or writes exactly one field, so no validation, defaulting or format
 * conversion happens in this class.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**登录用户信息，以及个人中心显示的人员信息*/
public class UserBean implements Serializable {

    /**
     * id, driverId, userId and userCode are independent fields; none is derived from another, so
     * callers must use the one their request expects.
     */
    private String id;
    /**
     * token and secret are stored exactly as given; this class does not create, refresh or check
     * them.
     */
    private String token;
    private String secret;
    /**司机id*/
    private String driverId;
    private String userId;
    /**登录账号*/
    private String userCode;
    private String userName;
    /**登录返回的telphone*/
    private String phone;
    private String password;
    /**
     * corpId, orgId and secondOrgId are separate organisation ids with no relation enforced
     * between them here.
     */
    private String corpId;
    /**用户操作类型 1司机 2门店 3管理*/
    private String userType;
    private String orgId;
    private String secondOrgId;
    /**
     * Held as a String rather than a boolean, so any flag it carries must be compared as text and
     * may be null when unset.
     */
    private String isSynUser;
    /**司机姓名*/
    private String driverName;
    private String sexStr;
    /**司机生日*/
    private String birthdayStr;
    /**
     * Separate from phone, which holds the telphone value returned by login; setting one never
     * changes the other.
     */
    private String mobilephone;
    /**承运商*/
    private String carrierName;
    /**部门*/
    private String orgName;
    /**座机*/
    private String zj;
    /**职位*/
    private String position;
    /**工作状态id*/
    private String workStatusId;
    /**工作状态*/
    private String workStatusName;
    /**
     * Kept apart from userType; this class places no rule on how the two values relate.
     */
    private String userLoginType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    /**
     * Returns the type code as text, for example "1" for a driver, so callers must compare it with
     * equals rather than ==.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSecondOrgId() {
        return secondOrgId;
    }

    public void setSecondOrgId(String secondOrgId) {
        this.secondOrgId = secondOrgId;
    }

    public String getIsSynUser() {
        return isSynUser;
    }

    public void setIsSynUser(String isSynUser) {
        this.isSynUser = isSynUser;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getSexStr() {
        return sexStr;
    }

    public void setSexStr(String sexStr) {
        this.sexStr = sexStr;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * workStatusId and workStatusName are set independently, so the name is not looked up from the
     * id here.
     */
    public String getWorkStatusId() {
        return workStatusId;
    }

    public void setWorkStatusId(String workStatusId) {
        this.workStatusId = workStatusId;
    }

    public String getWorkStatusName() {
        return workStatusName;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }

    public String getUserLoginType() {
        return userLoginType;
    }

    public void setUserLoginType(String userLoginType) {
        this.userLoginType = userLoginType;
    }
}
