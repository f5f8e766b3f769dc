package com.branoro.iot.sdk.openapi;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.stub.Cloud;

/**
 * Stand-in for the vendor IoT SDK (not served): the session and the cloud's HTTP API. A response
 * arrives as a Bundle whose "response" holds the JSON text {"errCode","errMsg","result"}.
 */
public class MSmartRequestManager {

    public String getLoginSession() {
        return Cloud.get().session;
    }

    public String getLoginSessionDataKey() {
        return Cloud.get().session == null ? null : Cloud.get().session.substring(0, 16);
    }

    public String getLoginSessionDataIV() {
        return Cloud.get().session == null ? null : Cloud.get().session.substring(16);
    }

    public void request(String url, String body, MSmartDataCallback<Bundle> callback) {
        String response = Cloud.get().request(url, body);
        Cloud.post(() -> {
            Bundle data = new Bundle();
            data.putString("response", response);
            callback.onComplete(data);
        });
    }
}
