package com.branoro.util;

import android.content.Context;

import com.branoro.air.ui.activity.App;

/**
 * The application context for code that has none at hand.
 */
public class ContextUtil {

    public static Context getApplicationContext() {
        return App.getInstance().getApplicationContext();
    }
}
