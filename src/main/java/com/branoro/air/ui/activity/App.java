package com.branoro.air.ui.activity;

import android.app.Application;
import android.os.Bundle;

import com.branoro.air.ui.adapter.ResultListener;
import com.branoro.air.ui.freshair.bean.FreshAirBean;
import com.branoro.air.ui.language.LanguageHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the signed-in account's devices, as the SDK lists them, and the device whose
 * screen is open.
 */
public class App extends Application {

    private static App sInstance;

    private final List<Device> mDeviceList = new ArrayList<>();
    private Device mCurrentDevice;
    /** The fresh-air screen's state, kept while the app runs. */
    public FreshAirBean freshAirBean = new FreshAirBean();

    public static App getInstance() {
        return sInstance;
    }

    public static boolean isLogin() {
        return Content.currUser != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityStackHelper());
        LanguageHelper.init(this);
    }

    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    public List<ApplianceInfo> getDeviceInfos() {
        List<ApplianceInfo> infos = new ArrayList<>();
        for (Device d : mDeviceList) {
            infos.add(d.getApplianceInfo());
        }
        return infos;
    }

    public Device getCurrentDevice() {
        return mCurrentDevice;
    }

    public void setCurrentDevice(Device device) {
        mCurrentDevice = device;
        Content.mCurrentDevice = device;
        Content.currDevice = device == null ? null : device.getApplianceInfo();
    }

    public Device getDeviceById(String deviceId) {
        for (Device d : mDeviceList) {
            if (d.getDeviceId().equals(deviceId)) {
                return d;
            }
        }
        return null;
    }

    public void removeDeviceById(String deviceId) {
        mDeviceList.remove(getDeviceById(deviceId));
    }

    /**
     * Reads the device list from the SDK again. A device already known keeps its object, status and
     * capabilities; an online one without them asks for them.
     */
    public void updateSDKDeviceList(ResultListener listener) {
        MSmartSDKHelper.getUserDeviceManager().getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> data) {
                List<Device> list = new ArrayList<>();
                for (Bundle b : data) {
                    Device device = getDeviceById(b.getString("deviceID"));
                    ApplianceInfo info = device == null ? new ApplianceInfo() : device.getApplianceInfo();
                    info.setApplianceId(b.getString("deviceID"));
                    info.setApplianceSN(b.getString("deviceSN"));
                    info.setApplianceType(b.getString("deviceType"));
                    info.setName(b.getString("deviceName"));
                    info.setOnlineStatus(b.getBoolean("isOnline"));
                    info.setDeviceOwner(b.getBoolean("isDeviceOwner"));
                    list.add(device == null ? new Device(info) : device);
                }
                mDeviceList.clear();
                mDeviceList.addAll(list);
                for (Device d : list) {
                    if (d.isOnline() && d.getStatus() == null) {
                        d.queryStatusData();
                    }
                    if (d.isOnline() && d.getB5() == null) {
                        d.queryB5Data();
                    }
                }
                if (listener != null) {
                    listener.deliver(mDeviceList, true);
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e("App", "device list: " + errorMessage);
                if (listener != null) {
                    listener.deliver(mDeviceList, false);
                }
            }
        });
    }
}
