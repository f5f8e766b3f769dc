/*
 * Posts runnables to the main looper or to one background HandlerThread that starts on first use,
 * each optionally delayed. Every IO task runs on that single thread, one at a time, in posting
 * order.
 */
package com.branoro.air.ui.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on the main thread or on the app's one background (IO) thread.
 */
public class RxSchedulerHelper {

    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static Handler sIO;

    /**
     * Synchronized so that concurrent first calls create only one thread. The thread is started
     * before getLooper so that its looper exists.
     */
    private static synchronized Handler io() {
        if (sIO == null) {
            HandlerThread thread = new HandlerThread("io");
            thread.start();
            sIO = new Handler(thread.getLooper());
        }
        return sIO;
    }

    public static void runOnUIThread(Runnable r) {
        UI.post(r);
    }

    public static void runOnUIThreadDelay(Runnable r, long delayMillis) {
        UI.postDelayed(r, delayMillis);
    }

    public static void runOnIOThread(Runnable r) {
        io().post(r);
    }

    public static void runOnIOThreadDelay(Runnable r, long delayMillis) {
        io().postDelayed(r, delayMillis);
    }
}
