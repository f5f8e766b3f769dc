/*
 * Static shortcuts. getColor goes through ContextCompat, so it also works on API levels older than
 * the themed Context.getColor.
 */
package com.branoro.air.ui.version4.view.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colours and strings of the app's resources.
 */
public class ResourseUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }
}
