package com.branoro.air.ui.zone.util;

/**
 * Temperatures of the zone controller. It reports and takes them in the unit it is set to, so
 * display and model values are the same; set temperatures go in half degrees, the indoor one in
 * tenths.
 */
public class ZoneTemperatureUtil {

    public static float covertDisplayTemp(float modelTemp, boolean isCelsius) {
        return Math.round(modelTemp * 2) / 2f;
    }

    public static float covertModelTemp(float displayTemp, boolean isCelsius) {
        return Math.round(displayTemp * 2) / 2f;
    }

    public static float covertDisplayIndoorTemp(float modelTemp, boolean isCelsius) {
        return Math.round(modelTemp * 10) / 10f;
    }
}
