/*
 * Holds an edited WHSchedule with its two indices, all fixed at construction; a receiver tells a
 * schedule from a timer by whether getWeekdayIndex is below 0.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

import com.branoro.api.command.waterheater.WHSchedule;

/**
 * A schedule (weekdayIndex 0..6) or timer (weekdayIndex below 0) edited and saved by the user.
 */
public class WHUpdateScheduleEvent {

    private final WHSchedule schedule;
    private final int scheduleIndex;
    private final int weekdayIndex;

    public WHUpdateScheduleEvent(WHSchedule schedule, int scheduleIndex, int weekdayIndex) {
        this.schedule = schedule;
        this.scheduleIndex = scheduleIndex;
        this.weekdayIndex = weekdayIndex;
    }

    public WHSchedule getSchedule() {
        return schedule;
    }

    public int getWeekdayIndex() {
        return weekdayIndex;
    }
}
