/*
 * Keeps the current timer and schedule lists in static fields, so that any screen can ask whether
 * a schedule's start and end minutes match another entry. Callers load the lists with
 * setupTimerData and setupScheduleData before checking, and call clear to drop them; until a list
 * is loaded, its check returns false.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHTimer;

import java.util.List;

public class WHSameTimeJudgeHelper {

    private static List<WHTimer> sWHTimerData;
    private static List<WHSchedule> sWHScheduleData;


    public static void setupTimerData(List<WHTimer> data) {
        sWHTimerData = data;
    }

    public static void setupScheduleData(List<WHSchedule> data) {
        sWHScheduleData = data;
    }

    /**
     * Looks for an entry with the same start and end minutes but a different index, so the
     * schedule being checked never matches itself; for example, index 2 at 480–540 matches a timer
     * with index 0 at 480–540. in must be non-null once the list has entries.
     */
    public static boolean isContainSameTimeInTimer(WHSchedule in) {
        if (sWHTimerData == null || sWHTimerData.isEmpty()) {
            return false;
        }
        for (WHTimer timer : sWHTimerData) {
            if (in.getIndex() != timer.getIndex() && timer.getStartMin() == in.getStartMin() && timer.getEndMin() == in.getEndMin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same index-excluding minute test against the schedule list.
     */
    public static boolean isContainSameTimeInSchedule(WHSchedule in) {
        if (sWHScheduleData == null || sWHScheduleData.isEmpty()) {
            return false;
        }
        for (WHSchedule schedule : sWHScheduleData) {
            if (in.getIndex() != schedule.getIndex() && schedule.getStartMin() == in.getStartMin() && schedule.getEndMin() == in.getEndMin()) {
                return true;
            }
        }
        return false;
    }

    public static void clear() {
        sWHTimerData = null;
        sWHScheduleData = null;
    }
}
