package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * The immediate disinfection was switched on or off.
 */
public class WHUpdateDisinfectionStatusEvent {

    private final boolean on;

    public WHUpdateDisinfectionStatusEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
