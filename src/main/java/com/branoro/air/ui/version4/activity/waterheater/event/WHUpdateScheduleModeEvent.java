package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * The user chose the schedule mode (0 none, 1 week schedule, 2 timer); the main screen sends it.
 */
public class WHUpdateScheduleModeEvent {

    private final int mode;

    public WHUpdateScheduleModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
