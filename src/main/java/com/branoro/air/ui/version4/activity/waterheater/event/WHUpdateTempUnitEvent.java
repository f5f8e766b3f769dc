package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * The user chose the temperature unit; the main screen sends it.
 */
public class WHUpdateTempUnitEvent {

    private final boolean celsiusUnit;

    public WHUpdateTempUnitEvent(boolean celsiusUnit) {
        this.celsiusUnit = celsiusUnit;
    }

    public boolean isCelsiusUnit() {
        return celsiusUnit;
    }
}
