package com.branoro.iot.sdk.openapi;

import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;
import com.branoro.iot.sdk.stub.Cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor IoT SDK (the maker's, not served): its managers work against the
 * in-process cloud of {@link Cloud}.
 */
public class MSmartSDK {

    private static final MSmartSDK INSTANCE = new MSmartSDK();

    private final MSmartUserManager userManager = new MSmartUserManager();
    private final MSmartUserDeviceManager deviceManager = new MSmartUserDeviceManager();
    private final MSmartRequestManager requestManager = new MSmartRequestManager();
    private final List<MSmartEventListener> listeners = new ArrayList<>();

    public static MSmartSDK getInstance() {
        return INSTANCE;
    }

    /** "userManager", "deviceManager" or "requestManager". */
    public Object getSDKManager(String name) {
        switch (name) {
            case "userManager":
                return userManager;
            case "deviceManager":
                return deviceManager;
            case "requestManager":
                return requestManager;
            default:
                return null;
        }
    }

    public void registerSDKEventListener(MSmartEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSDKEventListener(MSmartEventListener listener) {
        listeners.remove(listener);
    }

    /** Resumes a saved session of the given user. */
    public void setLoginSession(String email, String sessionId, String userId, String dataKey, String dataIV) {
        Cloud cloud = Cloud.get();
        for (Cloud.Account a : cloud.data.accounts) {
            if (a.userId.equals(userId)) {
                cloud.user = a;
                cloud.session = sessionId;
            }
        }
    }

    void notifyEvent(int code, Object extra) {
        Cloud.post(() -> {
            for (MSmartEventListener l : new ArrayList<>(listeners)) {
                l.onSDKEventNotify(new MSmartEvent(code, extra));
            }
        });
    }
}
