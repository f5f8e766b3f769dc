package com.branoro.fcm;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.Collections;

/**
 * Push messages: the phone's push token goes to the cloud so that it can reach this account.
 * (No push service is linked into this build.)
 */
public class MyFirebaseMessagingService {

    private static final String TAG = "MyFirebaseMessagingService";

    public static void sendRegistrationToServer(String token) {
        RequestUtils.request("/push/token/register", Collections.singletonMap("pushToken", token), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.i(TAG, "push token registered");
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
            }
        });
    }
}
