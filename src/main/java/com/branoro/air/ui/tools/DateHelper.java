package com.branoro.air.ui.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions.
 */
public class DateHelper {

    /** Milliseconds since the epoch, as text, to yyyy-MM-dd. */
    public static String timestamp2Date(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(millis)));
    }
}
