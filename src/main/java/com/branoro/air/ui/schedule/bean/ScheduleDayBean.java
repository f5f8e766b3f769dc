package com.branoro.air.ui.schedule.bean;

/**
 * One cell of the week-day grid of the schedule editors: its label and whether it is picked.
 */
public class ScheduleDayBean {
    private final String label;
    private boolean selected;

    public ScheduleDayBean(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
