package com.branoro.iot.sdk.openapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.iot.sdk.business.internal.config.DeviceApConfigParams;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.stub.Appliance;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Stand-in for the vendor IoT SDK (not served): the account's appliances. */
public class MSmartUserDeviceManager {

    /** The steps of an AP configuration; 1-3 reach the appliance, 4-8 take it onto the router, 9 finds it online. */
    private static final int CONFIG_STEPS = 9;
    private final Handler configHandler = new Handler(Looper.getMainLooper());
    private final Object configToken = new Object();

    public void getAllDeviceList(MSmartDataCallback<List<Bundle>> callback) {
        if (ended(callback::onError)) {
            return;
        }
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
        if (ended(callback::onError)) {
            return;
        }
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
        if (ended(callback::onError)) {
            return;
        }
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
        if (ended(callback::onError)) {
            return;
        }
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

    /**
     * AP configuration: the phone joins the appliance's hotspot deviceSSID (stubs/cloud.json,
     * data.hotspots: SSID to type), hands it the router, and the appliance joins the router (data.routers:
     * SSID to password) and the signed-in user's list, named extras' "deviceName". Steps are reported
     * over a few seconds. An unknown hotspot fails after step 1 (13056, the user has to join it); a
     * wrong router password after step 4 (13312).
     */
    public void startConfigureDevice(String routerSSID, String password, String capabilities, int port, String deviceSSID,
                                     DeviceApConfigParams params, MSmartStepDataCallback<Bundle> callback, Map<String, String> extras) {
        stopConfigureDevice();
        Cloud cloud = Cloud.get();
        String type = cloud.data.data.has("hotspots") && deviceSSID != null && cloud.data.data.getAsJsonObject("hotspots").has(deviceSSID)
                ? cloud.data.data.getAsJsonObject("hotspots").get(deviceSSID).getAsString() : null;
        boolean routerOk = cloud.data.data.has("routers") && routerSSID != null && cloud.data.data.getAsJsonObject("routers").has(routerSSID)
                && cloud.data.data.getAsJsonObject("routers").get(routerSSID).getAsString().equals(password);
        int last = type == null ? 1 : routerOk ? CONFIG_STEPS : 4;
        long at = SystemClock.uptimeMillis();
        for (int step = 1; step <= last; step++) {
            int current = step;
            configHandler.postAtTime(() -> callback.onStepChanged(CONFIG_STEPS, current, stepData(current)),
                    configToken, at + 600L * step);
        }
        configHandler.postAtTime(() -> {
            if (type == null) {
                callback.onError(new MSmartErrorMessage(13056, 13056, "No hotspot " + deviceSSID + " in range", errorData(true)));
            } else if (!routerOk) {
                callback.onError(new MSmartErrorMessage(13312, 13312, "The appliance could not join " + routerSSID
                        + ": wrong password", errorData(false)));
            } else {
                Appliance a = addAppliance(cloud, type, extras == null ? null : extras.get("deviceName"));
                Bundle b = new Bundle();
                b.putString("deviceID", a.id);
                b.putString("deviceSN", a.sn);
                b.putString("deviceName", a.name);
                b.putString("deviceType", a.type);
                b.putBoolean("isOnline", a.online);
                callback.onComplete(b);
                MSmartSDK.getInstance().notifyEvent(MSmartEvent.EVENT_DEVICE_LIST_CHANGED, a.id);
            }
        }, configToken, at + 600L * (last + 1));
    }

    public void stopConfigureDevice() {
        configHandler.removeCallbacksAndMessages(configToken);
    }

    /** Whether the session has ended (Cloud.sessionError); then the call answers with that error. */
    private static boolean ended(Consumer<MSmartErrorMessage> onError) {
        MSmartErrorMessage error = Cloud.get().sessionError();
        if (error != null) {
            Cloud.post(() -> onError.accept(error));
        }
        return error != null;
    }

    private static Bundle stepData(int step) {
        Bundle b = new Bundle();
        b.putInt("totalStep", CONFIG_STEPS);
        b.putInt("currentStep", step);
        return b;
    }

    /** manual: the user has to act (e.g. join the hotspot) before a new try can work. */
    private static Bundle errorData(boolean manual) {
        Bundle b = new Bundle();
        b.putBoolean("manualOperation", manual);
        return b;
    }

    /** A new online appliance of the user, answering queries as the first one of its type in the file does. */
    private static Appliance addAppliance(Cloud cloud, String type, String name) {
        long id = 100000;
        Appliance like = null;
        for (Appliance d : cloud.data.devices) {
            id = Math.max(id, Long.parseLong(d.id));
            if (like == null && d.type.equalsIgnoreCase(type)) {
                like = d;
            }
        }
        Appliance a = new Appliance();
        a.id = String.valueOf(id + 1);
        a.sn = "0000" + type.substring(2).toUpperCase() + "11" + a.id;
        a.name = name == null ? type : name;
        a.type = type;
        a.userId = cloud.user.userId;
        if (like != null) {
            a.replies.putAll(like.replies);
        }
        cloud.data.devices.add(a);
        return a;
    }
}
