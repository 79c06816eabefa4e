/*
 * Serializable record of one driver alarm: time, type code and type name, content, vehicle plate
 * and waybill number, all held as strings with plain getters and setters.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**司机报警信息*/
public class AlarmBean implements Serializable {

    /**报警时间*/
    private String alarmTime;
    /**报警类型*/
    private String alarmType;
    /**
     * Stored apart from the alarmType code, so setting one leaves the other unchanged.
     */
    private String alarmTypeName;
    /**报警内容*/
    private String content;
    /**车牌号*/
    private String vehicleNo;
    /**运单号*/
    private String waybillNo;

    /**
     * Every field starts as null, and each getter returns whatever was last set, with no parsing
     * or checks.
     */
    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }
}
