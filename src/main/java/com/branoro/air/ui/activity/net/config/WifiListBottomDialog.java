/*
 * Shows a bottom sheet of nearby SSIDs filtered by mode: family mode lists networks
 * ConfigManger.typeOf does not recognise, and device mode lists those it does. The Builder copies
 * its settings into a dialog made by the private constructor. autoRefresh fills the list and
 * registers a scan receiver on the application context that rebuilds it on each scan result, and
 * dismiss removes that receiver. A tapped SSID is written into the shared DataBase bean before the
 * connect listener is told.
 */
package com.branoro.air.ui.activity.net.config;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks in range: routers, or (not family Wi-Fi) device hotspots. A device hotspot of
 * another kind than the prefix says is refused with the tip to join the right one; the right one
 * becomes the device's SSID and the connect listener runs.
 */
public class WifiListBottomDialog extends BottomSheetDialog {

    /**
     * Holds the SSIDs in the same order as mAdapter, since a tap looks its position up here.
     */
    private final List<String> mSsids = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final TextView mEmpty;
    private boolean mIsFamilyWifi;
    private String mSsidTypePreString = "";
    private View.OnClickListener mConnectListener;
    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    public static class Builder {
        private final Context mContext;
        private boolean mIsFamilyWifi;
        private String mPre = "";
        private View.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIsFamilyWifi(boolean isFamilyWifi) {
            mIsFamilyWifi = isFamilyWifi;
            return this;
        }

        public Builder setSsidTypePreString(String pre) {
            mPre = pre;
            return this;
        }

        public Builder setConnectOnClickListener(View.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Defaults are not family mode, an empty prefix and no listener; with the empty prefix
         * every device SSID passes the check in choose.
         */
        public WifiListBottomDialog create() {
            WifiListBottomDialog dialog = new WifiListBottomDialog(mContext);
            dialog.mIsFamilyWifi = mIsFamilyWifi;
            dialog.mSsidTypePreString = mPre;
            dialog.mConnectListener = mListener;
            return dialog;
        }
    }

    private WifiListBottomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_wifi_list);
        mEmpty = findViewById(R.id.tv_empty);
        mAdapter = new ArrayAdapter<>(context, R.layout.item_config_net, R.id.tv_name, new ArrayList<>());
        ListView list = findViewById(R.id.lv_wifi);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(mSsids.get(position), view));
    }

    /** Lists what the last scan found, and scans again; the list follows each new scan while it shows. */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public void autoRefresh() {
        refreshList();
        // Registered before startScan so the results of this scan are not missed; the application
        // context keeps the receiver until dismiss removes it.
        getContext().getApplicationContext().registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifi().startScan();
    }

    @Override
    public void dismiss() {
        // unregisterReceiver throws IllegalArgumentException when autoRefresh never registered the
        // receiver, so dismissing without it still works.
        try {
            getContext().getApplicationContext().unregisterReceiver(mScanReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // never listed
        }
        super.dismiss();
    }

    @SuppressLint("MissingPermission")
    private void refreshList() {
        mSsids.clear();
        for (ScanResult r : DeviceConnectUtil.getScanResults(getContext())) {
            boolean device = ConfigManger.typeOf(r.SSID) != null;
            // A network is kept when its kind matches the mode (device hotspots in device mode,
            // others in family mode), its SSID is not empty and it has not been added yet, since
            // one name can come from several access points.
            if (device != mIsFamilyWifi && !r.SSID.isEmpty() && !mSsids.contains(r.SSID)) {
                mSsids.add(r.SSID);
            }
        }
        mAdapter.clear();
        mAdapter.addAll(mSsids);
        // The empty-state text shows only when nothing passed the filter.
        mEmpty.setVisibility(mSsids.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void choose(String ssid, View view) {
        // Only device mode checks the prefix, case-insensitively: with prefix "ab", "AB12" passes
        // and "cd12" gets the tip naming "abxxxx".
        if (!mIsFamilyWifi && !ssid.toLowerCase().startsWith(mSsidTypePreString.toLowerCase())) {
            ToastUtil.show(getContext(), getContext().getString(R.string.ap_config_3_connect_device_ssid_tip, mSsidTypePreString + "xxxx"));
            return;
        }
        if (mIsFamilyWifi) {
            DataBase.getInstance().getDeviceConfigBean().setRouterSSID(ssid);
        } else {
            DataBase.getInstance().getDeviceConfigBean().setDeviceSSID(ssid);
        }
        // The listener gets the tapped row's view; it is optional.
        if (mConnectListener != null) {
            mConnectListener.onClick(view);
        }
    }

    private WifiManager wifi() {
        return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
