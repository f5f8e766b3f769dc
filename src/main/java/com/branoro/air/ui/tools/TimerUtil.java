package com.branoro.air.ui.tools;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Hours between 24-hour values and the wheels of a time picker: 0..23 in 24-hour mode, or 1..12
 * plus an AM/PM wheel (index 0 AM, 1 PM); times of day as the screens show them.
 */
public class TimerUtil {

    /** The hour wheel's index of a 24-hour value. */
    public static int getHourIndex(int hour24, boolean is24) {
        if (is24) {
            return hour24;
        }
        int hour12 = hour24 % 12 == 0 ? 12 : hour24 % 12;
        return hour12 - 1;
    }

    /** 0 for AM (before noon), 1 for PM. */
    public static int get12HourAMPMIndex(int hour24) {
        return hour24 < 12 ? 0 : 1;
    }

    /** The 24-hour value of the hour wheel's index; the AM/PM index counts in 12-hour mode only. */
    public static int get24Hour(int hourIndex, boolean is24, int ampmIndex) {
        if (is24) {
            return hourIndex;
        }
        return (hourIndex + 1) % 12 + (ampmIndex == 1 ? 12 : 0);
    }

    /** "HH:mm" to "hh:mm AM|PM", e.g. "13:05" gives "01:05 PM"; other text comes back as it is. */
    public static String convertTo12HourFormat(String time) {
        try {
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            int hour12 = hour % 12 == 0 ? 12 : hour % 12;
            return String.format(Locale.ENGLISH, "%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");
        } catch (RuntimeException e) {
            return time;
        }
    }

    /** The offset from UTC now, e.g. "+01:00". */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** "h:m" (e.g. "7:5") as "HH:mm" ("07:05"); text of another form comes back as it is. */
    public static String formatTime(String time) {
        try {
            String[] parts = time.split(":");
            return String.format(Locale.ENGLISH, "%02d:%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (RuntimeException e) {
            return time;
        }
    }
}
