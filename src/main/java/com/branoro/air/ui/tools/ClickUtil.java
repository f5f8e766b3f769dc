package com.branoro.air.ui.tools;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * Tells a repeated tap (within the interval of the last one on the same view) from a new one.
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL = 500;
    private static final SparseArray<Long> sLastClicks = new SparseArray<>();

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(0, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(int viewId, long intervalMillis) {
        long now = SystemClock.uptimeMillis();
        Long last = sLastClicks.get(viewId);
        sLastClicks.put(viewId, now);
        return last != null && now - last < intervalMillis;
    }
}
