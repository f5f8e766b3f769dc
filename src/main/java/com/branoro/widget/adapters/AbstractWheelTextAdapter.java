package com.branoro.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Items of a WheelView as text. The wheel draws the current item in the text size and colour
 * (bold when asked) and the others in the unselected size and colour. Sizes are in sp.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private int textColor = 0xFF333333;
    private int unselectedTextColor = 0xFF999999;
    private int textSize = 18;
    private int unselectedTextSize = 16;
    private boolean boldSelected;
    private int paddingPx;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    /** The text of item index, or null when there is no such item. */
    public CharSequence getItemLabel(int index) {
        return index >= 0 && index < getItemsCount() ? getItemText(index) : null;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnselectedTextSize(int unselectedTextSize) {
        this.unselectedTextSize = unselectedTextSize;
    }

    public void setNeedBoldTextStyleSelected(boolean bold) {
        this.boldSelected = bold;
    }

    /** Space above and below each item's text, in px. */
    public void setTextTopAndBottomPaddingSize(int px) {
        this.paddingPx = px;
    }

    /** Sets size, colour and weight of the paint for the current item or another one. */
    public void stylePaint(Paint paint, boolean selected) {
        paint.setTextSize(sp(selected ? textSize : unselectedTextSize));
        paint.setColor(selected ? textColor : unselectedTextColor);
        paint.setFakeBoldText(selected && boldSelected);
    }

    /** Height of one row: the larger text's line height plus the padding above and below. */
    public int getItemHeight() {
        Paint paint = new Paint();
        paint.setTextSize(sp(Math.max(textSize, unselectedTextSize)));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + 2 * paddingPx);
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics());
    }
}
