package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * Whether the device took the schedules or timers sent after an edit.
 */
public class WHUpdateScheduleNotifyEvent {

    private final boolean success;

    public WHUpdateScheduleNotifyEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
