package com.branoro.air.ui.version4.activity.waterheater;

import com.branoro.air.ui.tools.TemperatureUnit;

import java.io.Serializable;

/**
 * The water heater's favourite mode and temperature, kept in the cloud per appliance
 * (/expressRun). The temperature is in Celsius, as text ("50.0").
 */
public class WHFavoriteBean implements Serializable {

    private String temperature;
    private int mode;
    private String applianceId;

    public WHFavoriteBean() {
    }

    public WHFavoriteBean(String temperature, int mode) {
        this.temperature = temperature;
        this.mode = mode;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getMode() {
        return mode;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    /**
     * The favourite's Celsius text as a whole temperature of the unit: rounded to the nearest
     * degree with isRange, else cut to the degree below; 0 when it is no number.
     */
    public static int calculateValidateTemp(boolean isCelsius, boolean isRange, String temp) {
        double value;
        try {
            value = Double.parseDouble(temp);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
        if (!isCelsius) {
            value = TemperatureUnit.CtoF(value);
        }
        return isRange ? (int) Math.round(value) : (int) Math.floor(value);
    }
}
