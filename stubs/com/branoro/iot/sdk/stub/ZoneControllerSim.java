/*
 * Registers three cloud paths and is also the 0x44 control handler of Appliance; all of them read
 * and write the same per-serial JSON object under the cloud data's zoneControllers, so a control
 * shows up in later zone-data queries and status replies. Encoding copies the sent status and lays
 * each control key over it before hex-encoding. Decoding fails with code 1 when the bytes are not
 * a JSON object. onControl parses the whole frame as UTF-8 JSON: one with query_type picks a state
 * key by substring. Any other frame goes to take, which overwrites only status keys already
 * present and edits zones by number and scenes and schedules by id. An unknown serial or an
 * unparsable frame yields null.
 */
package com.branoro.iot.sdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the zone controller (type 0x44) and for the parts of the vendor's cloud that serve
 * it. The cloud's Lua codec is a pass-through: a query, or a control merged over the status sent
 * with it, travels as the hex bytes (joined by commas) of its UTF-8 JSON text, and a reply decodes
 * back to {"status": its JSON}. The controller answers a query with its status, capabilities,
 * faults or screen versions, and takes a control into its state before echoing it back. The zone
 * data query answers with its zone, scene or schedule list. Its state is the file's data
 * "zoneControllers", by serial number.
 */
public class ZoneControllerSim {

    static void register() {
        Cloud.API.put("/orac-airapp/lua/encode", ZoneControllerSim::encode);
        Cloud.API.put("/orac-airapp/lua/decode", ZoneControllerSim::decode);
        Cloud.API.put("/orac-airapp/zone/control/data/query", ZoneControllerSim::zoneData);
    }

    static JsonElement encode(String body, Cloud cloud) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject json;
        if (request.has("query")) {
            json = request.getAsJsonObject("query");
        } else {
            json = request.has("status") ? request.getAsJsonObject("status").deepCopy() : new JsonObject();
            for (Map.Entry<String, JsonElement> e : request.getAsJsonObject("control").entrySet()) {
                json.add(e.getKey(), e.getValue());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : json.toString().getBytes(StandardCharsets.UTF_8)) {
            hex.append(hex.length() == 0 ? "" : ",").append(String.format("%02x", b & 0xff));
        }
        return new JsonPrimitive(hex.toString());
    }

    static JsonElement decode(String body, Cloud cloud) {
        String[] hex = JsonParser.parseString(body).getAsJsonObject().get("reply").getAsString().split(",");
        byte[] bytes = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex[i], 16);
        }
        JsonObject result = new JsonObject();
        try {
            result.add("status", JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (RuntimeException e) {
            return Cloud.error("1", "The reply is not one of the codec's");
        }
        return result;
    }

    static JsonElement zoneData(String body, Cloud cloud) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject state = state(cloud, request.get("masterControlSn").getAsString());
        if (state == null) {
            return Cloud.error("1", "No such zone controller");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("body", state.getAsJsonArray(request.get("subType").getAsString() + "s").toString());
        JsonArray data = new JsonArray();
        data.add(entry);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private static JsonObject state(Cloud cloud, String sn) {
        JsonObject all = cloud.data.data.getAsJsonObject("zoneControllers");
        return all == null ? null : all.getAsJsonObject(sn);
    }

    /** The controller: a query is answered, a control is taken and echoed. */
    static byte[] onControl(Appliance appliance, byte[] frame) {
        JsonObject state = state(Cloud.get(), appliance.sn);
        JsonObject msg;
        try {
            msg = JsonParser.parseString(new String(frame, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (state == null) {
            return null;
        }
        if (msg.has("query_type")) {
            String q = msg.get("query_type").getAsString();
            String key = q.contains("query_all") ? "status" : q.contains("ability") ? "ability" : q.contains("fault") ? "faults" : "appInfo";
            return state.get(key).toString().getBytes(StandardCharsets.UTF_8);
        }
        take(state, msg);
        return frame;
    }

    private static void take(JsonObject state, JsonObject msg) {
        JsonObject status = state.getAsJsonObject("status");
        for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
            if (status.has(e.getKey())) {
                status.add(e.getKey(), e.getValue());
            }
        }
        if (msg.has("near_bright_screen_switch_2017")) {
            status.add("near_bright_screen_switch", msg.get("near_bright_screen_switch_2017"));
        }
        for (String period : new String[] {"morning", "midday", "evening", "night"}) {
            if (msg.has("display_temperature_source_" + period + "_control")) {
                status.add("display_room_temperature_source_" + period, msg.get("display_temperature_source_" + period + "_control"));
                status.add("room_temperature_source_num_" + period, msg.get("room_id_" + period));
            }
        }
        JsonArray zones = state.getAsJsonArray("zones");
        for (JsonElement z : zones) {
            JsonObject zone = z.getAsJsonObject();
            if (msg.has("partition_full_control_switch")) {
                zone.addProperty("powerOn", msg.get("partition_full_control_switch").getAsInt() == 1);
            }
            if (msg.has("room_num") && msg.get("room_num").getAsInt() == zone.get("number").getAsInt()) {
                zone.addProperty("powerOn", msg.get("subController_switch").getAsInt() == 1);
                zone.add("settingTemperature", msg.get("subController_target_temperature"));
                zone.add("opening", msg.get("damper_target_opening"));
            }
            if (msg.has("need_modified_room_num") && msg.get("need_modified_room_num").getAsInt() == zone.get("number").getAsInt()) {
                zone.add("name", msg.get("room_name"));
            }
        }
        JsonArray scenes = state.getAsJsonArray("scenes");
        if (msg.has("scene_id_2018")) {
            JsonObject scene = find(scenes, "id", msg.get("scene_id_2018").getAsString());
            if (scene != null) {
                status.addProperty("power", "on");
                status.add("mode", scene.get("mode"));
                status.addProperty("temperature", scene.get("temperature").getAsFloat() / 10f);
                status.add("wind_speed", scene.get("fanSpeed"));
            }
        }
        if (msg.has("scene_id_2013")) {
            scenes.remove(find(scenes, "id", msg.get("scene_id_2013").getAsString()));
        }
        if (msg.has("display_scene_id_control")) {
            JsonObject scene = find(scenes, "id", msg.get("display_scene_id_control").getAsString());
            if (scene == null) {
                scene = new JsonObject();
                scene.addProperty("id", nextId(scenes, "id"));
                scene.addProperty("isFixed", false);
                scenes.add(scene);
            }
            scene.add("name", msg.get("scene_name"));
            scene.add("mode", msg.get("scene_mode"));
            scene.addProperty("temperature", Math.round(msg.get("scene_set_temperature").getAsFloat() * 10));
            scene.add("fanSpeed", msg.get("scene_set_wind_speed"));
        }
        JsonArray schedules = state.getAsJsonArray("schedules");
        if (msg.has("weekly_timing_id_2010")) {
            JsonObject schedule = msg.deepCopy();
            String id = schedule.remove("weekly_timing_id_2010").getAsString();
            JsonObject old = find(schedules, "weekly_timing_id", id);
            schedule.addProperty("weekly_timing_id", old == null ? String.valueOf(nextId(schedules, "weekly_timing_id")) : id);
            if (old == null) {
                schedules.add(schedule);
            } else {
                schedules.set(indexOf(schedules, old), schedule);
            }
        }
        if (msg.has("weekly_timing_id")) {
            schedules.remove(find(schedules, "weekly_timing_id", msg.get("weekly_timing_id").getAsString()));
        }
        if (msg.has("cancel_execution_weekly_time")
                && msg.get("cancel_execution_weekly_time").getAsString().equals(status.get("execute_week_time_id").getAsString())) {
            status.addProperty("execute_week_time_id", "");
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray list, JsonElement element) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    private static int nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }
}
