/*
 * Converts temperatures given as decimal text between Celsius and Fahrenheit with BigDecimal, so
 * the exact result is rounded only once, half up, to a whole number.
 */
package com.branoro.util;

import java.math.BigDecimal;

/**
 * Celsius and Fahrenheit, as text; whole results, rounded half up.
 */
public class TemperatureUtil {

    public static String centigrade2Fahrenheit(String celsius) {
        // For example "25.5" gives 45.9 plus 32, that is 77.9, returned as "78".
        return new BigDecimal(celsius).multiply(new BigDecimal("1.8")).add(new BigDecimal(32))
                .setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String fahrenheit2Centigrade(String fahrenheit) {
        // For example "100" gives 68 / 1.8 = 37.78, which divide rounds straight to "38".
        return new BigDecimal(fahrenheit).subtract(new BigDecimal(32)).divide(new BigDecimal("1.8"), 0, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }
}
