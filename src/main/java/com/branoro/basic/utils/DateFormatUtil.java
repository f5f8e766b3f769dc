/*
 * Reports whether the phone is set to 24-hour time, passing straight through to Android's
 * DateFormat.
 */
package com.branoro.basic.utils;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * The phone's time format setting.
 */
public class DateFormatUtil {

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
