/*
 * Sends the bind-screen authorization to the cloud through RequestUtils. It turns the returned
 * Bundle into a ResultModel and reports to the listener: onSuccess with the result text, or
 * onError with a message for a failed request or a non-zero error code.
 */
package com.branoro.air.ui.oemserver;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.HashMap;
import java.util.Map;

/** Calls of the OEM server, through the cloud; the listener gets its response text. */
public class OemServerApiHelper {

    /**
     * A path, not a full address; RequestUtils sends it to the cloud.
     */
    static final String URL_AUTH_TO_BIND_SCREEN = "/orac-airapp/screen/auth/bind";

    public interface ServerResponseListener {
        void onSuccess(String response);

        void onError(String errorMessage);
    }

    /** The user (userSessionId) allows the screen that showed screenSessionId to bind its controller to the account. */
    public static void authToBindScreen(String userSessionId, String screenSessionId, ServerResponseListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("userSessionId", userSessionId);
        body.put("screenSessionId", screenSessionId);
        RequestUtils.request(URL_AUTH_TO_BIND_SCREEN, body, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                ResultModel result = HttpResponseConvertUtil.convert(data);
                // Success is only the string "0" in errCode. An unreadable result also counts as a
                // failure.
                if (result == null || !"0".equals(result.getErrCode())) {
                    // A null result has no message, so the listener gets an empty string.
                    listener.onError(result == null ? "" : result.getErrMsg());
                } else {
                    listener.onSuccess(result.getResult());
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                listener.onError(errorMessage.getErrorMessage());
            }
        });
    }
}
