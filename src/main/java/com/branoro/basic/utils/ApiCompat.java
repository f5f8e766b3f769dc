package com.branoro.basic.utils;

import android.content.Intent;

import java.io.Serializable;

/** Calls whose form changed between Android versions. */
public class ApiCompat {

    public static <T extends Serializable> T getSerializableExtraCompat(Intent intent, String key, Class<T> clazz) {
        Serializable value = intent.getSerializableExtra(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
