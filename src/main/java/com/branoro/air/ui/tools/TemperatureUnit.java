/*
 * Converts between Fahrenheit and Celsius without rounding, e.g. 122 °F gives (122 − 32) × 5 / 9 =
 * 50 °C.
 */
package com.branoro.air.ui.tools;

/**
 * Celsius and Fahrenheit.
 */
public class TemperatureUnit {

    public static double FtoC(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    public static double CtoF(double celsius) {
        return celsius * 9 / 5 + 32;
    }
}
