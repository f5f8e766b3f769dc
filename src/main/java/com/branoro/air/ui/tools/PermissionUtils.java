/*
 * Asks for the Wi-Fi and network permissions or the location permissions that configuring a device
 * needs, first dropping those already granted so the system prompt lists only the missing ones.
 * When all are granted nothing is requested. The answer reaches the activity's
 * onRequestPermissionsResult under request code 101 or 102.
 */
package com.branoro.air.ui.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Asks for the permissions that configuring a device needs, those not granted yet. */
public class PermissionUtils {

    /**
     * These request codes tell the two requests apart in the activity's result callback.
     */
    private static final int REQUEST_NETWORK = 101;
    private static final int REQUEST_LOCATION = 102;

    public static void requestNetWorkPermission(Activity activity) {
        request(activity, REQUEST_NETWORK, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static void requestLocationPermission(Activity activity) {
        request(activity, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void request(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // When everything is already granted no request is made, so no result callback arrives and
        // callers should not wait for one.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
