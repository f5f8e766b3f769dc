package com.branoro.air.ui.function;

/**
 * One card of a function description list: icon, name and what the function does.
 */
public class FunctionDesBean {
    private final int iconRes;
    private final String title;
    private final String content;

    public FunctionDesBean(int iconRes, String title, String content) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
