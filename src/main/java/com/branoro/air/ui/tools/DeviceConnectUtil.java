package com.branoro.air.ui.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.branoro.air.ui.activity.net.ble.ConfigManger;

import java.util.Collections;
import java.util.List;

/** The phone's Wi-Fi: the network it is on, and joining a device's hotspot. */
public class DeviceConnectUtil {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID the phone is on, without quotes; "<unknown ssid>" when on none. */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? WifiManager.UNKNOWN_SSID : info.getSSID();
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static boolean isWifi5G(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        return info != null && info.getFrequency() > 4900;
    }

    /** A device's hotspot whose name starts with pre (e.g. "net_ac"), ignoring case. */
    public static boolean isMideaAPWithPre(String ssid, String pre) {
        return ssid != null && pre != null && ssid.length() > pre.length() + 1
                && ssid.toLowerCase().startsWith(pre.toLowerCase()) && ConfigManger.typeOf(ssid) != null;
    }

    /** A real network that is no device's hotspot. */
    public static boolean isRouter(String ssid) {
        return ssid != null && !ssid.isEmpty() && !WifiManager.UNKNOWN_SSID.equals(ssid) && ConfigManger.typeOf(ssid) == null;
    }

    /** What the last Wi-Fi scan found (none before the first scan). */
    @SuppressLint("MissingPermission")
    public static List<ScanResult> getScanResults(Context context) {
        List<ScanResult> list = wifi(context).getScanResults();
        return list == null ? Collections.emptyList() : list;
    }

    /** The security of the network ssid as the last scan saw it, or "" when it saw none. */
    @SuppressLint("MissingPermission")
    public static String getCapabilities(Context context, String ssid) {
        for (ScanResult r : getScanResults(context)) {
            if (ssid.equals(r.SSID)) {
                return r.capabilities;
            }
        }
        return "";
    }

    /** Joins the device's hotspot (an open network). */
    @SuppressLint("MissingPermission")
    public static void connectDeviceBySsid(Context context, String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        WifiManager wm = wifi(context);
        int id = wm.addNetwork(config);
        if (id != -1) {
            wm.enableNetwork(id, true);
            wm.reconnect();
        }
    }
}
