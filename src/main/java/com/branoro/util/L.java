package com.branoro.util;

/**
 * Java-facing log calls; the work is done by {@link Loger}.
 */
public class L {

    public static void d(String tag, String msg) {
        Loger.INSTANCE.d(msg, tag);
    }

    public static void i(String tag, String msg) {
        Loger.INSTANCE.i(msg, tag);
    }

    public static void e(String tag, String msg) {
        Loger.INSTANCE.e(msg, tag);
    }
}
