package com.branoro.basic.utils;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * Calls whose form depends on the Android version.
 */
public class ApiCompat {

    /** The intent's Serializable extra of that class, or null. */
    public static <T extends Serializable> T getSerializableExtraCompat(Intent intent, String key, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, clazz);
        }
        Serializable value = intent.getSerializableExtra(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
