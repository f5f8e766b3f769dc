package com.branoro.basic.utils;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/** Calls whose form changed between Android versions. */
public class ApiCompat {

    @SuppressWarnings("deprecation")
    public static <T extends Serializable> T getSerializableExtraCompat(Intent intent, String key, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getSerializableExtra(key, clazz);
        }
        Serializable s = intent.getSerializableExtra(key);
        return clazz.isInstance(s) ? clazz.cast(s) : null;
    }
}
