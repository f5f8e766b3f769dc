package com.branoro.api.command.waterheater.util;

/**
 * Temperatures of the water heater. The device reports and takes them in the unit it is set to,
 * so display and model values are the same; only a command that switches the unit converts.
 */
public class WHTemperatureUtil {

    public static int covertDisplayTemp(int modelTemp, boolean isCelsius) {
        return modelTemp;
    }

    public static int covertModelTemp(int displayTemp, boolean isCelsius) {
        return displayTemp;
    }

    /** A value of the old unit in the new one: isCelsius is the unit the command switches to. */
    public static int covertModelTempInControlCmd(int temp, boolean isCelsius) {
        return isCelsius ? Math.round((temp - 32) * 5 / 9f) : Math.round(temp * 9 / 5f + 32);
    }
}
