package com.branoro.api;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Locale;

/** Calls of the cloud's API that hand on the response text. */
public class BusinessApi {

    static final String URL_DEVICE_NAME_LIST = "/orac-airapp/appliance/name/list";
    private static final BusinessApi INSTANCE = new BusinessApi();

    public static BusinessApi getInstance() {
        return INSTANCE;
    }

    /** Names to suggest for a new device, in the phone's language. */
    public void getDeviceNameList(ResponseHandler handler) {
        RequestUtils.request(URL_DEVICE_NAME_LIST, Collections.singletonMap("lan", Locale.getDefault().getLanguage()), toText(handler));
    }

    private static MSmartDataCallback<Bundle> toText(ResponseHandler handler) {
        return new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                handler.DataReceive(data.getString("response"));
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                JsonObject o = new JsonObject();
                o.addProperty("errCode", String.valueOf(errorMessage.getErrorCode()));
                o.addProperty("errMsg", errorMessage.getErrorMessage());
                handler.DataReceive(o.toString());
            }
        };
    }
}
