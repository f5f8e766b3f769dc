package com.branoro.air.ui.tools;

import com.branoro.aircondition.BuildConfig;

/**
 * App-wide helpers.
 */
public class Utils {

    /** The Carrier-branded build (its layouts, switches and tint). */
    public static boolean isCarrier() {
        return "carrier".equals(BuildConfig.FLAVOR);
    }
}
