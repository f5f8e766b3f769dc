package com.branoro.air.ui.zone.bean;

/** One option of a mode or fan bottom dialog: its value, icon and label. */
public class OptionBean {

    private final int intValue;
    private final int iconRes;
    private final String label;
    private boolean selected;

    public OptionBean(int intValue, int iconRes, String label) {
        this.intValue = intValue;
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getIconRes() {
        return iconRes;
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
