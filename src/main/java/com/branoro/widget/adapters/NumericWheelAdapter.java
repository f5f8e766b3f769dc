/*
 * Computes the wheel's integer items on demand instead of storing them, formatting each with the
 * given pattern, or in plain decimal when the pattern is null.
 */
package com.branoro.widget.adapters;

import android.content.Context;

/**
 * Wheel items min..max; item i shows String.format(format, min + i).
 */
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
    protected CharSequence getItemText(int index) {
        int value = min + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }

    @Override
    public int getItemsCount() {
        // If max is below min, there are no items; min 16 and max 30 give 15 items, with item 0
        // showing 16 and item 14 showing 30.
        return Math.max(0, max - min + 1);
    }
}
