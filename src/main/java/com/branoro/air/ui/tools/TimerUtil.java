package com.branoro.air.ui.tools;

import java.util.Locale;
import java.util.TimeZone;

/** Hours on 24- or 12-hour wheels (1..12 with AM/PM), and the phone's time zone. */
public class TimerUtil {

    /** The wheel index of a 0..23 hour: the hour itself, or its place in 1..12. */
    public static int getHourIndex(int hour, boolean is24) {
        return is24 ? hour : (hour % 12 == 0 ? 12 : hour % 12) - 1;
    }

    /** 0 AM, 1 PM. */
    public static int get12HourAMPMIndex(int hour24) {
        return hour24 < 12 ? 0 : 1;
    }

    public static int get24Hour(int hourIndex, boolean is24, int ampmIndex) {
        return is24 ? hourIndex : (hourIndex + 1) % 12 + (ampmIndex == 1 ? 12 : 0);
    }

    /** The offset from UTC now, e.g. "+01:00". */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
