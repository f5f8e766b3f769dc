package com.branoro.air.ui.beans;

/** A kind of device in the add-device list: its label, its id (R.id.cm_*) and its picture. */
public class ChooseMethodChildBean {

    public final String title;
    public final int id;
    public final int iconRes;

    public ChooseMethodChildBean(String title, int id, int iconRes) {
        this.title = title;
        this.id = id;
        this.iconRes = iconRes;
    }
}
