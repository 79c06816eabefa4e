/*
 * Serializable map point with latitude and longitude as doubles, plus point id, name and expected
 * arrival time as strings.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**轨迹点/导航点位置*/
public class LocationBean implements Serializable {

    /**纬度*/
    private double lat;
    /**经度*/
    private double lon;
    /**点位id*/
    private String pointId;
    /**点位名称*/
    private String pointName;
    /**预计到达时间*/
    private String arrivalTime;

    /**
     * lat and lon are primitives, so an unset point reads as 0.0, 0.0 instead of null, and callers
     * cannot tell it apart from that real coordinate.
     */
    public double getLat() {
        return lat;
    }

    /**
     * There is no range check, so values outside -90..90 or -180..180 are stored as given.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
}
