package com.branoro.air.ui.zone.bean;

/** One step of the self-clean wizard: picture, title and tip. */
public class SelfCleanStepBean {

    public final int drawable;
    public final String title;
    public final String tip;

    public SelfCleanStepBean(int drawable, String title, String tip) {
        this.drawable = drawable;
        this.title = title;
        this.tip = tip;
    }
}
