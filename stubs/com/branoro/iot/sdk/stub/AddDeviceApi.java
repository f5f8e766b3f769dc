package com.branoro.iot.sdk.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the stand-in for the vendor's cloud: the HTTP paths of adding a device. The names to
 * suggest and the device configuration (the server a device reports to, its region) are stubs/cloud.json's
 * data.deviceNames and data.deviceConfig; a device's time zone is kept in data.timeZones; a zone
 * controller's screen binds it by a code (data.screens).
 */
class AddDeviceApi {

    static void register() {
        Cloud.API.put("/orac-airapp/appliance/name/list", (body, cloud) -> field(cloud, "deviceNames"));
        Cloud.API.put("/orac-airapp/appliance/config/get", (body, cloud) -> field(cloud, "deviceConfig"));
        Cloud.API.put("/orac-airapp/screen/auth/bind", AddDeviceApi::bindScreen);
        Cloud.API.put("/orac-airapp/appliance/timezone/update", (body, cloud) -> {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String id = request.get("applianceId").getAsString();
            if (cloud.device(id) == null) {
                return Cloud.error("1305", "No such appliance");
            }
            if (!cloud.data.data.has("timeZones")) {
                cloud.data.data.add("timeZones", new JsonObject());
            }
            cloud.data.data.getAsJsonObject("timeZones").add(id, request.get("timeZone"));
            return new JsonObject();
        });
    }

    /** A zone controller's screen shows a code (data.screens: code to the controller's id); allowing it binds the controller to the user. */
    private static JsonElement bindScreen(String body, Cloud cloud) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject screens = cloud.data.data.getAsJsonObject("screens");
        String code = request.get("screenSessionId").getAsString();
        JsonObject answer = new JsonObject();
        if (screens == null || !screens.has(code)) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "Unknown screen");
            return answer;
        }
        String id = screens.get(code).getAsString();
        for (Appliance a : cloud.data.devices) {
            if (a.id.equals(id)) {
                a.userId = cloud.user.userId;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", id);
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonElement field(Cloud cloud, String name) {
        return cloud.data.data.has(name) ? cloud.data.data.get(name) : Cloud.error("1000", "No " + name);
    }
}
