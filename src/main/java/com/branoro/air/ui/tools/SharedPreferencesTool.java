/*
 * Reads and writes settings in one private SharedPreferences file, looked up from the given
 * Context on every call. putObj and getObj choose the typed accessor from the runtime type of the
 * value or default. A key must therefore be read back with a default of the type it was stored
 * with, or SharedPreferences throws ClassCastException. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SharedPreferencesTool {

    /**
     * Changing this name points every call at a different file and leaves the stored settings
     * behind.
     */
    private static final String NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringBySharedPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String get(Context context, String key) {
        // A missing key reads as "", never null.
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Stores a String, Boolean, Integer, Long or Float under its own type. */
    public static void putObj(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null is
            // saved as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads a value of the default value's type. */
    public static Object getObj(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // String and null defaults reach this line. A default of any other type not handled above
        // throws ClassCastException on the cast.
        return sp.getString(key, (String) defValue);
    }
}
