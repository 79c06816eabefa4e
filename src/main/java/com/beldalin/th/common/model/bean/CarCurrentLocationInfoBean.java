/*
 * Holds a flat record of String values, among them carId, carName, lat, lon, speed and address,
 * each with a plain getter and setter and no logic between them. Nothing is parsed, checked or
 * derived here. Numbers such as speed and coordinates stay text, and every field stays null until
 * its setter runs. Callers fill the object through the setters and read it back through the
 * getters in any order.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the id from the
 * class structure. Adding, removing or retyping a field changes that id, and copies serialized
 * before the change can no longer be read back.
 */
public class CarCurrentLocationInfoBean implements Serializable {
    private String jhfbsj;


    /**
     * Eight fields numbered 1 to 8 follow. The number in each name is the only link between an
     * n_td field and the c_td field with the same number, and nothing here keeps the two groups
     * consistent with each other.
     */
    private String n_td1sfqy;
    private String n_td2sfqy;
    private String n_td3sfqy;
    private String n_td4sfqy;
    private String n_td5sfqy;
    private String n_td6sfqy;
    private String n_td7sfqy;
    private String n_td8sfqy;

    /**
     * The c_td group mirrors the n_td group by number, but setting a field in one group never
     * touches its partner in the other, so a caller must set both.
     */
    private String c_td1mc;
    private String c_td2mc;
    private String c_td3mc;
    private String c_td4mc;
    private String c_td5mc;
    private String c_td6mc;
    private String c_td7mc;
    private String c_td8mc;
    private String dwmc;
    /**
     * speed is kept as text, so callers must parse it and handle null, empty or non-numeric values
     * themselves; the setter accepts any String.
     */
    private String speed;
    private String address;
    private String sjfbsj;

    private String ldlsh;

    private String yldm;
    /**
     * 平均速度
     */
    private String pjsd;
    /**
     * 里程数
     */
    private String lcs;

    private String zxyl;

    private String spxlh;

    private String  jhsbsj;

    private String  sjsbsj;

    private String sydwdm;

    /**方向*/
    private String fx;

    private String sfjmc;

    private String zdjmc;

    private String sbxlh;
    /**设备在线状态*/
    private String sbzxzt;

    private String yljb;

    private String jryh;

    private String pjyh;

    /**车辆所在位置*/
    private String carLocationStr;


    private String pyjmc;
    private String pcdwmc;
    private String rwzt;
    private String ssdwdm;
    private String pcdh;
    
    /**
     * carName and carId are independent fields. Nothing ties a name to an id, so updating one
     * leaves the other unchanged.
     */
    private String carName;
    
    private String carId;

    private String bcdh;

    /**
     * lat and lon are separate Strings. No setter checks that both are set together or that either
     * parses as a number, so a half-filled pair or text such as an empty string can reach a
     * caller.
     */
    private String lat;
    private String lon;

    /**
     * Every getter in this class returns the stored reference directly, so a field whose setter
     * was never called comes back as null rather than as an empty string.
     */
    public String getJhfbsj() {
        return jhfbsj;
    }

    /**
     * Every setter stores its argument as given, with no trimming, null check or format check, and
     * silently replaces any earlier value.
     */
    public void setJhfbsj(String jhfbsj) {
        this.jhfbsj = jhfbsj;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    /**
     * The eight n_td accessors are written one by one rather than indexed, so code that walks
     * numbers 1 to 8 has to call each getter by name; adding a ninth field means a new field plus
     * a new getter and setter pair.
     */
    public String getN_td1sfqy() {
        return n_td1sfqy;
    }

    public void setN_td1sfqy(String n_td1sfqy) {
        this.n_td1sfqy = n_td1sfqy;
    }

    public String getN_td2sfqy() {
        return n_td2sfqy;
    }

    public void setN_td2sfqy(String n_td2sfqy) {
        this.n_td2sfqy = n_td2sfqy;
    }

    public String getN_td3sfqy() {
        return n_td3sfqy;
    }

    public void setN_td3sfqy(String n_td3sfqy) {
        this.n_td3sfqy = n_td3sfqy;
    }

    public String getN_td4sfqy() {
        return n_td4sfqy;
    }

    public void setN_td4sfqy(String n_td4sfqy) {
        this.n_td4sfqy = n_td4sfqy;
    }

    public String getN_td5sfqy() {
        return n_td5sfqy;
    }

    public void setN_td5sfqy(String n_td5sfqy) {
        this.n_td5sfqy = n_td5sfqy;
    }

    public String getN_td6sfqy() {
        return n_td6sfqy;
    }

    public void setN_td6sfqy(String n_td6sfqy) {
        this.n_td6sfqy = n_td6sfqy;
    }

    public String getN_td7sfqy() {
        return n_td7sfqy;
    }

    public void setN_td7sfqy(String n_td7sfqy) {
        this.n_td7sfqy = n_td7sfqy;
    }

    public String getN_td8sfqy() {
        return n_td8sfqy;
    }

    public void setN_td8sfqy(String n_td8sfqy) {
        this.n_td8sfqy = n_td8sfqy;
    }

    /**
     * The c_td accessors follow the same one-by-one pattern as the n_td ones, so a loop over both
     * groups needs sixteen named calls.
     */
    public String getC_td1mc() {
        return c_td1mc;
    }

    public void setC_td1mc(String c_td1mc) {
        this.c_td1mc = c_td1mc;
    }

    public String getC_td2mc() {
        return c_td2mc;
    }

    public void setC_td2mc(String c_td2mc) {
        this.c_td2mc = c_td2mc;
    }

    public String getC_td3mc() {
        return c_td3mc;
    }

    public void setC_td3mc(String c_td3mc) {
        this.c_td3mc = c_td3mc;
    }

    public String getC_td4mc() {
        return c_td4mc;
    }

    public void setC_td4mc(String c_td4mc) {
        this.c_td4mc = c_td4mc;
    }

    public String getC_td5mc() {
        return c_td5mc;
    }

    public void setC_td5mc(String c_td5mc) {
        this.c_td5mc = c_td5mc;
    }

    public String getC_td6mc() {
        return c_td6mc;
    }

    public void setC_td6mc(String c_td6mc) {
        this.c_td6mc = c_td6mc;
    }

    public String getC_td7mc() {
        return c_td7mc;
    }

    public void setC_td7mc(String c_td7mc) {
        this.c_td7mc = c_td7mc;
    }

    public String getC_td8mc() {
        return c_td8mc;
    }

    public void setC_td8mc(String c_td8mc) {
        this.c_td8mc = c_td8mc;
    }

    public String getSjfbsj() {
        return sjfbsj;
    }

    public void setSjfbsj(String sjfbsj) {
        this.sjfbsj = sjfbsj;
    }

    public String getLdlsh() {
        return ldlsh;
    }

    public void setLdlsh(String ldlsh) {
        this.ldlsh = ldlsh;
    }

    public String getYldm() {
        return yldm;
    }

    public void setYldm(String yldm) {
        this.yldm = yldm;
    }

    public String getPjsd() {
        return pjsd;
    }

    public void setPjsd(String pjsd) {
        this.pjsd = pjsd;
    }

    public String getLcs() {
        return lcs;
    }

    public void setLcs(String lcs) {
        this.lcs = lcs;
    }

    public String getZxyl() {
        return zxyl;
    }

    public void setZxyl(String zxyl) {
        this.zxyl = zxyl;
    }

    public String getSpxlh() {
        return spxlh;
    }

    public void setSpxlh(String spxlh) {
        this.spxlh = spxlh;
    }

    public String getJhsbsj() {
        return jhsbsj;
    }

    public void setJhsbsj(String jhsbsj) {
        this.jhsbsj = jhsbsj;
    }

    public String getSjsbsj() {
        return sjsbsj;
    }

    public void setSjsbsj(String sjsbsj) {
        this.sjsbsj = sjsbsj;
    }

    public String getFx() {
        return fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getSfjmc() {
        return sfjmc;
    }

    public void setSfjmc(String sfjmc) {
        this.sfjmc = sfjmc;
    }

    public String getZdjmc() {
        return zdjmc;
    }

    public void setZdjmc(String zdjmc) {
        this.zdjmc = zdjmc;
    }

    public String getSbxlh() {
        return sbxlh;
    }

    public void setSbxlh(String sbxlh) {
        this.sbxlh = sbxlh;
    }

    public String getSbzxzt() {
        return sbzxzt;
    }

    public void setSbzxzt(String sbzxzt) {
        this.sbzxzt = sbzxzt;
    }

    public String getYljb() {
        return yljb;
    }

    public void setYljb(String yljb) {
        this.yljb = yljb;
    }

    public String getJryh() {
        return jryh;
    }

    public void setJryh(String jryh) {
        this.jryh = jryh;
    }

    public String getPjyh() {
        return pjyh;
    }

    public void setPjyh(String pjyh) {
        this.pjyh = pjyh;
    }

    public String getCarLocationStr() {
        return carLocationStr;
    }

    public void setCarLocationStr(String carLocationStr) {
        this.carLocationStr = carLocationStr;
    }

    public String getPyjmc() {
        return pyjmc;
    }

    public void setPyjmc(String pyjmc) {
        this.pyjmc = pyjmc;
    }

    public String getPcdwmc() {
        return pcdwmc;
    }

    public void setPcdwmc(String pcdwmc) {
        this.pcdwmc = pcdwmc;
    }

    public String getRwzt() {
        return rwzt;
    }

    public void setRwzt(String rwzt) {
        this.rwzt = rwzt;
    }

    public String getSsdwdm() {
        return ssdwdm;
    }

    public void setSsdwdm(String ssdwdm) {
        this.ssdwdm = ssdwdm;
    }

    public String getPcdh() {
        return pcdh;
    }

    public void setPcdh(String pcdh) {
        this.pcdh = pcdh;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getSydwdm() {
        return sydwdm;
    }

    public void setSydwdm(String sydwdm) {
        this.sydwdm = sydwdm;
    }

    public String getBcdh() {
        return bcdh;
    }

    public void setBcdh(String bcdh) {
        this.bcdh = bcdh;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns speed exactly as stored; null and an empty string are distinct results, and a caller
     * that parses the value must check for both.
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
