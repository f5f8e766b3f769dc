package com.branoro.air.ui.version4.activity.waterheater;

/**
 * A weekday row: its number (0 = Sunday, as the device counts) and its name.
 */
public class WHWeekDayBean {

    private final int index;
    private final String name;

    public WHWeekDayBean(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
