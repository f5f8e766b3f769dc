/*
 * Shows an array's elements as wheel items by toString(); a null element shows as empty text, and
 * a null array counts as no items.
 */
package com.branoro.widget.adapters;

import android.content.Context;

/**
 * Wheel items from an array, each shown as its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    public ArrayWheelAdapter(Context context, T[] items, int textColor) {
        this(context, items);
        setTextColor(textColor);
    }

    @Override
    protected CharSequence getItemText(int index) {
        // getItemLabel in the base class has already checked the index, so this lookup stays in
        // range.
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
