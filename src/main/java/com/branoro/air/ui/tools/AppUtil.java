/*
 * Reads the app's display name from its application info, resolving the label through the package
 * manager so a label from a string resource comes back as text.
 */
package com.branoro.air.ui.tools;

import android.content.Context;

/** Facts about the app itself. */
public class AppUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
