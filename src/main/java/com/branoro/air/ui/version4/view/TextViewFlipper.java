/*
 * Replaces all lines with new white 13 sp TextViews on each setData call and flips them at the
 * three-second interval set in the constructor.
 */
package com.branoro.air.ui.version4.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows one line after the other, every three seconds.
 */
public class TextViewFlipper extends ViewFlipper {

    public TextViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setData(List<String> lines) {
        // Flipping stops before the children are swapped, so the timer never runs over a
        // half-built list.
        stopFlipping();
        removeAllViews();
        for (String line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(tv);
        }
        // A single line stays still, and an empty list leaves the view blank and stopped.
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
