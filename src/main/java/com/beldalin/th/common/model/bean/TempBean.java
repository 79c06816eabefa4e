/*
 * Serializable record of one temperature reading: a time, a place and four temperature values, all
 * kept as text and exposed through plain getters and setters with no checks.
 */
package com.beldalin.th.common.model.bean;

import java.io.Serializable;

/**温度记录，温度值为文本*/
public class TempBean implements Serializable {

    /**时间*/
    private String gpsTime;
    /**位置*/
    private String place;
    /**
     * The four readings are separate String fields rather than numbers, so parsing, units and
     * empty or null values are left to whatever code reads them.
     */
    private String temperatureOne;
    private String temperatureTwo;
    private String temperatureThree;
    private String temperatureFour;

    /**
     * Returns the stored text as set; null until setGpsTime is called, since nothing here assigns
     * a default.
     */
    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTemperatureOne() {
        return temperatureOne;
    }

    public void setTemperatureOne(String temperatureOne) {
        this.temperatureOne = temperatureOne;
    }

    public String getTemperatureTwo() {
        return temperatureTwo;
    }

    public void setTemperatureTwo(String temperatureTwo) {
        this.temperatureTwo = temperatureTwo;
    }

    public String getTemperatureThree() {
        return temperatureThree;
    }

    public void setTemperatureThree(String temperatureThree) {
        this.temperatureThree = temperatureThree;
    }

    public String getTemperatureFour() {
        return temperatureFour;
    }

    public void setTemperatureFour(String temperatureFour) {
        this.temperatureFour = temperatureFour;
    }
}
