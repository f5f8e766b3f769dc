package com.branoro.widget.adapters;

import android.content.Context;

/** A wheel over the numbers min to max, formatted. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int min;
    private final int max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max, String format, int textColor) {
        super(context);
        this.min = min;
        this.max = max;
        this.format = format;
        setTextColor(textColor);
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.format(format, min + index);
    }
}
