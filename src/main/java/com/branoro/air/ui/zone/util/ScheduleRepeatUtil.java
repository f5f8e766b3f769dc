package com.branoro.air.ui.zone.util;

import java.util.List;

/** The repeat flag of a schedule from its days (1 Sunday ... 7 Saturday). */
public class ScheduleRepeatUtil {

    public static final int ONCE = 1;
    public static final int EVERYDAY = 2;
    public static final int WEEKDAYS = 3;
    public static final int CUSTOM = 4;

    public static int convertToUIFlag(List<Integer> week) {
        if (week == null || week.isEmpty()) {
            return ONCE;
        }
        boolean[] days = new boolean[8];
        for (Integer day : week) {
            if (day != null && day >= 1 && day <= 7) {
                days[day] = true;
            }
        }
        boolean weekdays = days[2] && days[3] && days[4] && days[5] && days[6];
        if (weekdays && days[1] && days[7]) {
            return EVERYDAY;
        }
        return weekdays && !days[1] && !days[7] ? WEEKDAYS : CUSTOM;
    }
}
