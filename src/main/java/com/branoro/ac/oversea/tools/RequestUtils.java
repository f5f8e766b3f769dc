package com.branoro.ac.oversea.tools;

import android.os.Bundle;

import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartRequestManager;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.google.gson.Gson;

/**
 * Calls of the cloud's HTTP API and frames to the devices, through the SDK.
 */
public class RequestUtils {

    public static void request(String url, String json, MSmartDataCallback<Bundle> callback) {
        ((MSmartRequestManager) MSmartSDK.getInstance().getSDKManager("requestManager")).request(url, json, callback);
    }

    /** The body is sent as its JSON. */
    public static void request(String url, Object body, MSmartDataCallback<Bundle> callback) {
        request(url, new Gson().toJson(body), callback);
    }

    public static void send(String deviceId, byte[] frame, MSmartDataCallback<byte[]> callback) {
        MSmartSDKHelper.getUserDeviceManager().sendDataMessage(deviceId, frame, callback);
    }
}
