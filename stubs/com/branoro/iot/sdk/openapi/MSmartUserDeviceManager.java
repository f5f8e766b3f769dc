package com.branoro.iot.sdk.openapi;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.stub.Appliance;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the vendor IoT SDK (not served): the account's appliances. */
public class MSmartUserDeviceManager {

    public void getAllDeviceList(MSmartDataCallback<List<Bundle>> callback) {
        List<Bundle> list = new ArrayList<>();
        for (Appliance a : Cloud.get().devices()) {
            Bundle b = new Bundle();
            b.putString("bindUserId", a.userId);
            b.putString("deviceName", a.name);
            b.putString("deviceID", a.id);
            b.putString("deviceSN", a.sn);
            b.putString("deviceType", a.type);
            b.putBoolean("isOnline", a.online);
            b.putBoolean("isDeviceOwner", a.owner);
            list.add(b);
        }
        Cloud.post(() -> callback.onComplete(list));
    }

    public void deleteDevice(String deviceId, MSmartCallback callback) {
        Cloud cloud = Cloud.get();
        Appliance a = cloud.device(deviceId);
        if (a != null) {
            cloud.data.devices.remove(a);
        }
        Cloud.post(() -> {
            if (a == null) {
                callback.onError(new MSmartErrorMessage(3123, 3123, "No such device"));
            } else {
                callback.onComplete();
            }
        });
        if (a != null) {
            MSmartSDK.getInstance().notifyEvent(MSmartEvent.EVENT_DEVICE_LIST_CHANGED, deviceId);
        }
    }

    public void modifyDeviceInfo(String deviceId, String name, String description, MSmartCallback callback) {
        Appliance a = Cloud.get().device(deviceId);
        if (a != null && name != null && !name.trim().isEmpty()) {
            a.name = name;
        }
        Cloud.post(() -> {
            if (a == null) {
                callback.onError(new MSmartErrorMessage(3123, 3123, "No such device"));
            } else if (name == null || name.trim().isEmpty()) {
                callback.onError(new MSmartErrorMessage(9999, 9999, "Illegal name"));
            } else {
                callback.onComplete();
            }
        });
    }

    /** Sends a frame to the appliance and hands on its reply. */
    public void sendDataMessage(String deviceId, byte[] frame, MSmartDataCallback<byte[]> callback) {
        Appliance a = Cloud.get().device(deviceId);
        byte[] reply = a == null || !a.online ? null : a.handle(frame);
        Cloud.post(() -> {
            if (reply == null) {
                callback.onError(new MSmartErrorMessage(Cloud.ERROR_DEVICE, Cloud.ERROR_DEVICE, "The device did not answer"));
            } else {
                callback.onComplete(reply);
            }
        });
    }
}
