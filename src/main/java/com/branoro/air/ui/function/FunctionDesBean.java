package com.branoro.air.ui.function;

/** One function of a device and what it does. */
public class FunctionDesBean {

    public final int icon;
    public final String title;
    public final String content;

    public FunctionDesBean(int icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }
}
