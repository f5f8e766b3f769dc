package com.branoro.air.ui.report;

import com.branoro.util.L;

/**
 * Records what went wrong in an action, for the log.
 */
public class LogReportHelper {

    public static void reportLog(String message, String action) {
        L.e(action, message);
    }
}
