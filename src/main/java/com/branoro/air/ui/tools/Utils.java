package com.branoro.air.ui.tools;

import android.content.Context;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.aircondition.BuildConfig;

/**
 * App-wide helpers.
 */
public class Utils {

    /** The Carrier-branded build (its layouts, switches and tint). */
    public static boolean isCarrier() {
        return "carrier".equals(BuildConfig.FLAVOR);
    }

    /** A new device's first name, from its hotspot: its kind and the hotspot's last part, e.g. "Air conditioner 1A2B". */
    public static String obtainDeviceName(Context context, String deviceSSID) {
        String type = ConfigManger.typeOf(deviceSSID);
        if (type == null) {
            return deviceSSID;
        }
        int kind;
        switch (type) {
            case "0xA1":
                kind = R.string.Dehumidifier;
                break;
            case "0xC3":
                kind = R.string.air_to_water;
                break;
            case "0xCD":
                kind = R.string.water_heater;
                break;
            default:
                kind = R.string.air_conditioner;
                break;
        }
        return context.getString(kind) + " " + deviceSSID.substring(deviceSSID.lastIndexOf('_') + 1);
    }
}
