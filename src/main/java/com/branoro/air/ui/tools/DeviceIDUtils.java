package com.branoro.air.ui.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * The phone's id, sent as the terminal id at sign-in.
 */
public class DeviceIDUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
