/*
 * greenDAO entity for locally recorded location fixes. Each fix is one row in the "location"
 * table, with longitude, latitude, address, record time, GPS time, accuracy and location type.
 */
package com.beldalin.th.common.model.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * 本地记录的定位点，greenDAO实体，对应表"location"(见LocationModelDao)。没有主键。
 */
@Entity(nameInDb = "location")
public class LocationModel {

    /**经度*/
    private double lon;
    /**纬度*/
    private double lat;
    /**地址*/
    private String address;
    /**记录时间*/
    private String date;
    /**定位(GPS)时间*/
    private String gpsDate;
    /**精度*/
    private float accuracy;
    /**定位类型*/
    private int locationType;

    /**
     * The parameter order is lon, then lat. Both are doubles, so swapping them still compiles and
     * silently stores a mirrored point.
     */
    public LocationModel(double lon, double lat, String address, String date,
            String gpsDate, float accuracy, int locationType) {
        this.lon = lon;
        this.lat = lat;
        this.address = address;
        this.date = date;
        this.gpsDate = gpsDate;
        this.accuracy = accuracy;
        this.locationType = locationType;
    }

    /**
     * Leaves the numeric fields at 0 and the strings null until the setters fill them.
     */
    public LocationModel() {
    }

    public double getLon() {
        return this.lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * date and gpsDate are strings, so ordering rows by time follows their text form.
     */
    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGpsDate() {
        return this.gpsDate;
    }

    public void setGpsDate(String gpsDate) {
        this.gpsDate = gpsDate;
    }

    /**
     * accuracy is a float and locationType an int, and both read as 0 when never set.
     */
    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }
}
