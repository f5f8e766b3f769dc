package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel for dark screens: the same picker without the light top and bottom shades.
 */
public class WheelViewV2 extends WheelView {

    public WheelViewV2(Context context) {
        this(context, null);
    }

    public WheelViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNeedShadows(false);
    }
}
