package com.branoro.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The wheel of the newer screens. */
public class WheelViewV2 extends WheelView {

    public WheelViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
