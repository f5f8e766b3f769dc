package com.branoro.air.ui.zone.util;

import com.branoro.air.ui.zone.bean.TCScheduleBean;

import java.util.List;

/**
 * Whether a schedule clashes with another of the controller: both start at the same time on a
 * shared day (a one-off schedule may fall on any day).
 */
public class ScheduleConflictUtil {

    public static boolean checkIfConflict(TCScheduleBean schedule, List<TCScheduleBean> schedules) {
        if (schedule == null || schedules == null) {
            return false;
        }
        for (TCScheduleBean other : schedules) {
            if (other == schedule || (other.getId() != null && other.getId().equals(schedule.getId()))) {
                continue;
            }
            if (other.getStartHour() == schedule.getStartHour() && other.getStartMin() == schedule.getStartMin()
                    && shareADay(schedule.getWeek(), other.getWeek())) {
                return true;
            }
        }
        return false;
    }

    private static boolean shareADay(List<Integer> a, List<Integer> b) {
        if (a == null || a.isEmpty() || b == null || b.isEmpty()) {
            return true;
        }
        for (Integer day : a) {
            if (b.contains(day)) {
                return true;
            }
        }
        return false;
    }
}
