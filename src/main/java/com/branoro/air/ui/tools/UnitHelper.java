/*
 * Converts dp to pixels for the context by delegating to DensityUtil.dip2px.
 */
package com.branoro.air.ui.tools;

import android.content.Context;

/**
 * Size units.
 */
public class UnitHelper {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
