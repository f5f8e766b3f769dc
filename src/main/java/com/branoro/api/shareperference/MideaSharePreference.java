/*
 * Lazily builds one process-wide wrapper around a private SharedPreferences file and hands it out
 * through getInstance.
 */
package com.branoro.api.shareperference;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's store of values kept per device (by its id). */
public class MideaSharePreference {

    private static MideaSharePreference sInstance;
    private final SharedPreferences mPrefs;

    /**
     * Uses the application context, so no activity is held. Only the first caller's context
     * matters; later contexts are ignored.
     */
    private MideaSharePreference(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("midea_share_preference", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MideaSharePreference getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MideaSharePreference(context);
        }
        return sInstance;
    }

    /**
     * apply() writes to disk asynchronously, but the removal shows in memory at once.
     */
    public void delete(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
