package com.branoro.basic.utils;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * Calls whose form changed between Android versions.
 */
public class ApiCompat {

    /** The extra as the class, or null when it is missing or of another class. */
    public static <T extends Serializable> T getSerializableExtraCompat(Intent intent, String key, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, clazz);
        }
        Serializable value = intent.getSerializableExtra(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
