/*
 * Captures a Calendar at construction, so every getter of one instance describes the same moment.
 * A fresh instance is needed to read a new time.
 */
package com.branoro.basic.utils;

import java.util.Calendar;

/**
 * The phone's current date and time, read once, as the device's clock fields want them.
 */
public class DateInfoUtil {

    private final Calendar calendar = Calendar.getInstance();

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public int getMonth() {
        // Calendar months run from 0, so January 0 becomes 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 1 = Monday to 7 = Sunday. */
    public int getWeekInCustom() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives Monday 1
        // through Saturday 6 and Sunday 0, which is mapped to 7.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return week == 0 ? 7 : week;
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    @Override
    public String toString() {
        return "DateInfoUtil{" + getYear() + "-" + getMonth() + "-" + getDay() + " week " + getWeekInCustom()
                + " " + getHour() + ":" + getMinute() + "}";
    }
}
