package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * The user chose the maximum target temperature (display unit); the main screen sends it.
 */
public class WHUpdateMaxTargetTempEvent {

    private final int temp;

    public WHUpdateMaxTargetTempEvent(int temp) {
        this.temp = temp;
    }

    public int getTemp() {
        return temp;
    }
}
