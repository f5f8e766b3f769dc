/*
 * Tells whether location services are on and opens the system location settings. isOpen counts
 * either the GPS or the network provider as on, and returns false when no LocationManager is
 * available.
 */
package com.branoro.air.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/** Location services, which Wi-Fi and Bluetooth scans need. */
public class GPSUtils {

    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The system's location settings. */
    public static void jumpToOpenPage(Activity activity) {
        // Starts the settings screen without asking for a result, so callers have to call isOpen
        // again, for example on resume, to learn what the user chose.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
