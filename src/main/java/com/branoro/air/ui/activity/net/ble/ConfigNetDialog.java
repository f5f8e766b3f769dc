/*
 * Lists the device names in ConfigManger's Bluetooth and Wi-Fi lists, merged without repeats and
 * labelled with their kind, and redraws when either scan finishes through CallBack. It only hears
 * scans once it is in ConfigManger's callback set, which it does not join itself. Choosing a name
 * stops the Bluetooth scan, writes the kind, sub type 1 and a hotspot name pattern into
 * Content.mNetBean, and starts ApConfigNet1. "Not now" sets a flag the caller can read through
 * isNotNowClicked.
 */
package com.branoro.air.ui.activity.net.ble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found nearby (Bluetooth, and device hotspots in the Wi-Fi scan). Choosing one fills
 * the kind of the device to add, as choosing it from the list of kinds does, and opens the AP steps;
 * "Not now" hides the dialog until the user asks for it again.
 */
public class ConfigNetDialog extends Dialog implements CallBack {

    /**
     * Names in display order, matching the adapter rows one for one, so a clicked row's position
     * indexes this list.
     */
    private final List<String> mNames = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final TextView mEmpty;
    private Activity mActivity;
    /**
     * Set only by "Not now" and cleared only by toFirstStep; closing the dialog any other way
     * leaves it as it was.
     */
    private boolean mNotNowClicked;

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public ConfigNetDialog create() {
            return new ConfigNetDialog(mContext);
        }
    }

    private ConfigNetDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_config_net);
        mEmpty = findViewById(R.id.tv_empty);
        // Rows hold formatted labels; the bare names are kept in mNames for choose.
        mAdapter = new ArrayAdapter<>(context, R.layout.item_config_net, R.id.tv_name, new ArrayList<>());
        ListView list = findViewById(R.id.lv_devices);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(mNames.get(position)));
        findViewById(R.id.btn_not_now).setOnClickListener(v -> {
            mNotNowClicked = true;
            dismiss();
        });
    }

    /** Shows what has been found so far. */
    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isNotNowClicked() {
        return mNotNowClicked;
    }

    /** Back to the list of devices, shown again even after "Not now". */
    public void toFirstStep() {
        mNotNowClicked = false;
        refresh();
    }

    /** The password is read when a device is configured; the list itself has nothing to show of it. */
    public void refreshPassword() {
        refresh();
    }

    public void refresh() {
        mNames.clear();
        // Bluetooth names come first, then hotspots not already listed, so a device seen both ways
        // appears once.
        mNames.addAll(ConfigManger.getInstance().getBleInfoList());
        for (String ssid : ConfigManger.getInstance().getWifiList()) {
            if (!mNames.contains(ssid)) {
                mNames.add(ssid);
            }
        }
        mAdapter.clear();
        for (String name : mNames) {
            // For example "net_ac_1A2B": typeOf gives "0xAC", shown with the air conditioner label
            // and the name.
            mAdapter.add(getContext().getString(R.string.ble_device_item, kindLabel(ConfigManger.typeOf(name)), name));
        }
        mEmpty.setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String kindLabel(String type) {
        // Every name in ConfigManger's lists passed typeOf, so type is not null here; kinds
        // without a label show the type itself.
        switch (type) {
            case "0xAC":
                return getContext().getString(R.string.air_conditioner);
            case "0xA1":
                return getContext().getString(R.string.Dehumidifier);
            case "0xC3":
                return getContext().getString(R.string.air_to_water);
            case "0xCD":
                return getContext().getString(R.string.water_heater);
            default:
                return type;
        }
    }

    private void choose(String name) {
        // Stopped first, which also cancels the pending scan-done post, so the list is not
        // refreshed behind the next screen.
        ConfigManger.getInstance().stopScanBleDevices();
        String type = ConfigManger.typeOf(name);
        Content.mNetBean.setDeviceType(type);
        Content.mNetBean.setDeviceSubType(1);
        // Only the kind goes into the pattern, not the found device's id: "0xAC" gives
        // "net_ac_XXXX".
        Content.mNetBean.setDeviceSSID("net_" + type.substring(2).toLowerCase() + "_XXXX");
        dismiss();
        // The activity from setActivity wins over the owner; with neither, the dialog closes and
        // nothing opens.
        Activity from = mActivity != null ? mActivity : getOwnerActivity();
        if (from != null) {
            from.startActivity(new Intent(from, ApConfigNet1.class));
        }
    }

    @Override
    public void onBleScanDone() {
        refresh();
    }

    @Override
    public void onWifiScanDone() {
        refresh();
    }

    @Override
    public void onScanDone() {
    }

    @Override
    public void onBleScanStart() {
    }

    @Override
    public void onBleScanStop() {
    }

    @Override
    public void onStepChanged(int step, int msg, Bundle data) {
    }

    @Override
    public void onConfigDone() {
    }

    @Override
    public void onConfigFail() {
    }

    @Override
    public void onConfigError(MSmartErrorMessage errorMessage) {
    }
}
