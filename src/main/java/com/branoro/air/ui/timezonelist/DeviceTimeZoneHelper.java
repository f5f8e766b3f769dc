/*
 * Sends a device's time zone id to the cloud through RequestUtils, as a body of the appliance id
 * and zone id posted to one fixed path. The wrapping callback passes success and failure on to the
 * caller's callback when there is one, and it logs every failure first, so a caller that passes
 * null still leaves a trace of errors.
 */
package com.branoro.air.ui.timezonelist;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

/** The time zone a device keeps its schedules in, on the cloud. */
public class DeviceTimeZoneHelper {

    static final String URL_UPDATE_TIME_ZONE = "/orac-airapp/appliance/timezone/update";

    /** callback may be null. */
    public static void updateDeviceTimeZone(String applianceId, String timeZoneId, MSmartDataCallback<Bundle> callback) {
        // The keys "applianceId" and "timeZone" are the field names the request body carries, so
        // renaming either changes what the cloud receives.
        Map<String, String> body = new HashMap<>();
        body.put("applianceId", applianceId);
        body.put("timeZone", timeZoneId);
        RequestUtils.request(URL_UPDATE_TIME_ZONE, body, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                if (callback != null) {
                    callback.onComplete(data);
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // The log comes before the forwarding, so it is written even when callback is
                // null.
                L.e("DeviceTimeZoneHelper", "time zone of " + applianceId + ": " + errorMessage);
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        });
    }
}
