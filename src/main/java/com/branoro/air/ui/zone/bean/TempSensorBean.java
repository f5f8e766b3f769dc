/*
 * Pairs a display title and an integer code for a temperature sensor, optionally tied to a zone
 * ID.
 */
package com.branoro.air.ui.zone.bean;

public class TempSensorBean {
    public String title = "";
    public int code;
    public int roomId;//区域ID

    /**
     * roomId is not set here, so it keeps the int default of 0.
     */
    public TempSensorBean(String title, int code) {
        this.title = title;
        this.code = code;
    }

    public TempSensorBean(String title, int code, int roomId) {
        this.title = title;
        this.code = code;
        this.roomId = roomId;
    }
}
