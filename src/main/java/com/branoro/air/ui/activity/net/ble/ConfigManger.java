package com.branoro.air.ui.activity.net.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds devices waiting to be added nearby: a Bluetooth LE scan of SCAN_MILLIS, and the Wi-Fi scan's
 * device hotspots. A device is known by its name, "net_&lt;type&gt;_&lt;id&gt;" (e.g. net_ac_1A2B), as
 * its hotspot is named. Listeners (a set: a screen registers once however often it starts) hear of
 * scans on the main thread.
 */
public class ConfigManger {

    private static final ConfigManger INSTANCE = new ConfigManger();
    static final long SCAN_MILLIS = 10000;
    private static final Pattern DEVICE_NAME = Pattern.compile("^net_([0-9a-fA-F]{2})_\\w+$");

    private final Set<CallBack> mCallBacks = new CopyOnWriteArraySet<>();
    private final List<String> mBleInfoList = new ArrayList<>();
    private final List<String> mWifiList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceConfigBean mConfigBean;
    private ScanCallback mScanCallback;

    public static ConfigManger getInstance() {
        return INSTANCE;
    }

    /** The kind ("0xAC", ...) a device name tells, or null for a name that is no device's. */
    public static String typeOf(String name) {
        Matcher m = DEVICE_NAME.matcher(name == null ? "" : name);
        return m.matches() ? "0x" + m.group(1).toUpperCase(Locale.ROOT) : null;
    }

    public Set<CallBack> getCallBacks() {
        return mCallBacks;
    }

    public void removeAllCallbacks() {
        mCallBacks.clear();
    }

    /** Names of the devices the Bluetooth scan found. */
    public List<String> getBleInfoList() {
        return mBleInfoList;
    }

    /** Device hotspots in the Wi-Fi scan. */
    public List<String> getWifiList() {
        return mWifiList;
    }

    /** The router the Bluetooth configuration hands on, made anew after it was cleared. */
    public DeviceConfigBean getConfigBean() {
        if (mConfigBean == null) {
            mConfigBean = new DeviceConfigBean();
        }
        return mConfigBean;
    }

    public void setConfigBean(DeviceConfigBean bean) {
        mConfigBean = bean;
    }

    @SuppressLint("MissingPermission")
    public void startScanBleDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || mScanCallback != null) {
            if (scanner == null) {
                scanWifi();
            }
            return;
        }
        mBleInfoList.clear();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                if (typeOf(name) != null && !mBleInfoList.contains(name)) {
                    mBleInfoList.add(name);
                }
            }
        };
        scanner.startScan(mScanCallback);
        for (CallBack c : mCallBacks) {
            c.onBleScanStart();
        }
        scanWifi();
        mHandler.postDelayed(() -> {
            stopScanBleDevices();
            for (CallBack c : mCallBacks) {
                c.onBleScanDone();
            }
        }, SCAN_MILLIS);
    }

    @SuppressLint("MissingPermission")
    public void stopScanBleDevices() {
        if (mScanCallback == null) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
        for (CallBack c : mCallBacks) {
            c.onBleScanStop();
        }
    }

    /** Stops a configuration that is running. */
    public void stopConfig() {
        MSmartSDKHelper.getUserDeviceManager().stopConfigureDevice();
    }

    private void scanWifi() {
        mWifiList.clear();
        for (android.net.wifi.ScanResult r : DeviceConnectUtil.getScanResults(ContextUtil.getApplicationContext())) {
            if (typeOf(r.SSID) != null && !mWifiList.contains(r.SSID)) {
                mWifiList.add(r.SSID);
            }
        }
        for (CallBack c : mCallBacks) {
            c.onWifiScanDone();
        }
    }
}
