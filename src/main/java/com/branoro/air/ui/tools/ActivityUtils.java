/*
 * Finishes every open activity whose class has a given simple name, walking the app's activity
 * stack; one shared instance serves all callers.
 */
package com.branoro.air.ui.tools;

import android.app.Activity;

import com.branoro.basic.utils.ActivityStackHelper;

/** Closes open screens by their class's simple name. */
public class ActivityUtils {

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void delActivity(String simpleName) {
        for (Activity a : ActivityStackHelper.getActivities()) {
            // Only the simple name is compared, so same-named classes in different packages both
            // match; activities already finishing are skipped so finish() is not called on them
            // again.
            if (a.getClass().getSimpleName().equals(simpleName) && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
