/*
 * Looks up the SDK's user and device managers by name on the SDK singleton and casts each to its
 * type; every call asks the singleton again, so nothing is cached here.
 */
package com.branoro.cons;

import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.MSmartUserManager;

/**
 * The SDK's managers.
 */
public class MSmartSDKHelper {

    public static MSmartUserManager getUserManager() {
        return (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
    }

    public static MSmartUserDeviceManager getUserDeviceManager() {
        return (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
    }
}
