package com.branoro.air.ui.zone.freshair;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The cloud's Lua codec of an appliance type. Encoding a query or a control answers with the frame
 * to send to the appliance (hex bytes joined by commas); parsing the appliance's reply (the same
 * form) answers with its JSON, {"status":{...}}.
 */
public class LuaParseHelper2 {

    public static final String LUA_ENCODE_URL = "/orac-airapp/lua/encode";
    public static final String LUA_DECODE_URL = "/orac-airapp/lua/decode";

    public static void query(JsonObject params, String applianceType, String sn, MSmartDataCallback<Bundle> callback, long requestId) {
        JsonObject body = body(applianceType, sn, requestId);
        body.add("query", params);
        RequestUtils.request(LUA_ENCODE_URL, body.toString(), callback);
    }

    /** statusJson, the appliance's whole status, may be empty: then only the control is encoded. */
    public static void control(String controlJson, String statusJson, String subType, String sn, MSmartDataCallback<Bundle> callback, long requestId) {
        JsonObject body = body(subType, sn, requestId);
        body.add("control", JsonParser.parseString(controlJson));
        if (!TextUtils.isEmpty(statusJson)) {
            body.add("status", JsonParser.parseString(statusJson));
        }
        RequestUtils.request(LUA_ENCODE_URL, body.toString(), callback);
    }

    public static void parse(String reply, String applianceType, String sn, MSmartDataCallback<Bundle> callback, long requestId) {
        JsonObject body = body(applianceType, sn, requestId);
        body.addProperty("reply", reply);
        RequestUtils.request(LUA_DECODE_URL, body.toString(), callback);
    }

    private static JsonObject body(String applianceType, String sn, long requestId) {
        JsonObject body = new JsonObject();
        body.addProperty("applianceType", applianceType);
        body.addProperty("sn", sn);
        body.addProperty("requestId", requestId);
        return body;
    }
}
