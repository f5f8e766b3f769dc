package com.branoro.basic.utils;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * The phone's time format.
 */
public class DateFormatUtil {

    /** True when the system setting shows times as 24-hour. */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
