package com.branoro.basic.utils;

import java.math.BigDecimal;
import java.util.Locale;

/** Numbers as text, always with a '.' decimal point. */
public class NumberFormatUtil {

    public static String keep1Decimals(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    public static String keep1Decimals(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** "25.0" gives "25", "25.50" gives "25.5"; text that is no number stays as it is. */
    public static String stripTrailingZeros(String value) {
        try {
            return new BigDecimal(value).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }
}
