package com.branoro.widget.adapters;

import android.content.Context;

/** The items of a wheel, as text, with the look of the current and the other items. */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    public int textColor = 0xFF000000;
    public int unselectedTextColor = 0xFF9E9E9E;
    public int textSize = 20;
    public int unselectedTextSize = 16;
    public int textPadding;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The text of an item, for the wheel. */
    public final CharSequence itemText(int index) {
        return getItemText(index);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setUnselectedTextColor(int color) {
        unselectedTextColor = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setUnselectedTextSize(int size) {
        unselectedTextSize = size;
    }

    public void setTextTopAndBottomPaddingSize(int padding) {
        textPadding = padding;
    }
}
