/*
 * Shows short toasts from text or a string resource. The ByZone variants set bottom, centre or top
 * gravity with zero offsets before showing the toast.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts, at the default place or at the bottom, centre or top of the screen.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        // Toasts need a thread with a Looper, normally the main thread;
        // JBaseActivity.postShowToast moves there first.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showBottomByZone(Context context, String msg) {
        showAt(context, msg, Gravity.BOTTOM);
    }

    public static void showCenterByZone(Context context, String msg) {
        showAt(context, msg, Gravity.CENTER);
    }

    public static void showTopByZone(Context context, String msg) {
        showAt(context, msg, Gravity.TOP);
    }

    private static void showAt(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
