package com.branoro.widget.adapters;

import android.content.Context;

/** A wheel over an array of texts. */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    private final String[] items;

    public ArrayWheelAdapter(Context context, String[] items, int textColor) {
        super(context);
        this.items = items;
        setTextColor(textColor);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index];
    }
}
