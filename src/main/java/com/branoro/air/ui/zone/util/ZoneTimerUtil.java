package com.branoro.air.ui.zone.util;

import android.content.Context;

import com.branoro.air.ui.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Times of zone schedules: minutes of the day, "h:m" text in 24 or 12 hours, day names. */
public class ZoneTimerUtil {

    /** Now, rounded up to the next 10 minutes, as minutes of the day. */
    public static int getStartTimeSumMin() {
        Calendar now = Calendar.getInstance();
        int sum = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return ((sum + 9) / 10 * 10) % (24 * 60);
    }

    public static int getTimeH(int sumMin) {
        return (sumMin / 60) % 24;
    }

    public static int getTimeM(int sumMin) {
        return sumMin % 60;
    }

    public static String getTimeStr(boolean is24h, String time) {
        return getTimeStr(is24h, time, true);
    }

    /** "h:m" as "HH:mm", or "h:mm" with AM/PM (the suffix only when withAmPm) in 12 hours. */
    public static String getTimeStr(boolean is24h, String time, boolean withAmPm) {
        String[] parts = time.split(":");
        int h = Integer.parseInt(parts[0].trim());
        int m = Integer.parseInt(parts[1].trim());
        if (is24h) {
            return String.format(Locale.US, "%02d:%02d", h, m);
        }
        int h12 = h % 12 == 0 ? 12 : h % 12;
        return String.format(Locale.US, "%d:%02d", h12, m) + (withAmPm ? (h < 12 ? " AM" : " PM") : "");
    }

    /** The short names of the days (1 Sunday ... 7 Saturday), Monday first. */
    public static String getWeekStr(Context context, List<Integer> week) {
        String[] names = context.getResources().getStringArray(R.array.zone_week_short);
        StringBuilder sb = new StringBuilder();
        for (int day : new int[]{2, 3, 4, 5, 6, 7, 1}) {
            if (week != null && week.contains(day)) {
                sb.append(sb.length() == 0 ? "" : " ").append(names[day - 1]);
            }
        }
        return sb.toString();
    }
}
