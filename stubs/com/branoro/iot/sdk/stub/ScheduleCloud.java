package com.branoro.iot.sdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;

/**
 * Stand-in for the vendor cloud's schedule API of air conditioners and dehumidifiers
 * (/orac-airapp/os/schedule/...). Schedules are kept per appliance in the file's data
 * "schedules" (appliance id to a list), in memory. A schedule clashes with another of the same
 * appliance that starts at the same hour and minute on a day both run (weekdays of a 7-character
 * 0/1 mask, Sunday first, or a yyyy-MM-dd date); add and modify then fail with the clashing
 * schedules, as a JSON array, for message. The conflict path saves anyway and drops them.
 */
public class ScheduleCloud {

    static final String CONFLICT = "1301";

    static void register() {
        String p = "/orac-airapp/os/schedule/";
        Cloud.API.put(p + "list", (body, cloud) -> list(cloud, parse(body).get("applianceId").getAsString()).deepCopy());
        Cloud.API.put(p + "add", (body, cloud) -> save(parse(body), cloud, false));
        Cloud.API.put(p + "modify", (body, cloud) -> save(parse(body), cloud, false));
        Cloud.API.put(p + "conflict/modify", (body, cloud) -> save(parse(body), cloud, true));
        Cloud.API.put(p + "batch/delete", (body, cloud) -> batch(parse(body), cloud, null));
        Cloud.API.put(p + "batch/open", (body, cloud) -> batch(parse(body), cloud, "open"));
        Cloud.API.put(p + "batch/close", (body, cloud) -> batch(parse(body), cloud, "closed"));
    }

    private static JsonObject parse(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The appliance's stored list (made on first use). */
    static JsonArray list(Cloud cloud, String applianceId) {
        JsonObject all = cloud.data.data.getAsJsonObject("schedules");
        if (all == null) {
            all = new JsonObject();
            cloud.data.data.add("schedules", all);
        }
        if (!all.has(applianceId)) {
            all.add(applianceId, new JsonArray());
        }
        return all.getAsJsonArray(applianceId);
    }

    /** Adds (no or unknown id) or replaces a schedule; a clash fails unless force, which drops the clashing ones. */
    private static JsonElement save(JsonObject entity, Cloud cloud, boolean force) {
        if (!entity.has("applianceId")) {
            return Cloud.error("1", "applianceId is missing");
        }
        JsonArray list = list(cloud, entity.get("applianceId").getAsString());
        String id = entity.has("id") ? entity.get("id").getAsString() : null;
        JsonArray clashes = new JsonArray();
        for (JsonElement e : list) {
            JsonObject other = e.getAsJsonObject();
            if (!other.get("id").getAsString().equals(id) && clash(entity, other)) {
                clashes.add(other);
            }
        }
        if (clashes.size() > 0 && !force) {
            return Cloud.error(CONFLICT, clashes.toString());
        }
        for (JsonElement e : clashes) {
            list.remove(e);
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                index = i;
            }
        }
        if (index >= 0) {
            list.set(index, entity);
        } else {
            int seq = cloud.data.data.has("scheduleSeq") ? cloud.data.data.get("scheduleSeq").getAsInt() + 1 : 1;
            cloud.data.data.addProperty("scheduleSeq", seq);
            entity.addProperty("id", String.valueOf(seq));
            list.add(entity);
        }
        return entity.deepCopy();
    }

    static boolean clash(JsonObject a, JsonObject b) {
        if (a.get("startHour").getAsInt() != b.get("startHour").getAsInt()
                || a.get("startMin").getAsInt() != b.get("startMin").getAsInt()) {
            return false;
        }
        boolean[] daysA = days(a.get("repeatValue").getAsString());
        boolean[] daysB = days(b.get("repeatValue").getAsString());
        if (daysA == null || daysB == null) {
            String dateA = a.get("repeatValue").getAsString(), dateB = b.get("repeatValue").getAsString();
            if (daysA == null && daysB == null) {
                return dateA.equals(dateB);
            }
            int weekday = LocalDate.parse(daysA == null ? dateA : dateB).getDayOfWeek().getValue() % 7;
            return (daysA == null ? daysB : daysA)[weekday];
        }
        for (int i = 0; i < 7; i++) {
            if (daysA[i] && daysB[i]) {
                return true;
            }
        }
        return false;
    }

    /** The weekdays of a mask, Sunday first; null for a date. */
    private static boolean[] days(String repeatValue) {
        if (!repeatValue.matches("[01]{7}")) {
            return null;
        }
        boolean[] days = new boolean[7];
        for (int i = 0; i < 7; i++) {
            days[i] = repeatValue.charAt(i) == '1';
        }
        return days;
    }

    /** Deletes (status null) or sets the status of the schedules with those ids. */
    private static JsonElement batch(JsonObject request, Cloud cloud, String status) {
        JsonArray list = list(cloud, request.get("applianceId").getAsString());
        for (JsonElement id : request.getAsJsonArray("ids")) {
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject s = list.get(i).getAsJsonObject();
                if (s.get("id").getAsString().equals(id.getAsString())) {
                    if (status == null) {
                        list.remove(i);
                    } else {
                        s.addProperty("status", status);
                    }
                }
            }
        }
        return new JsonObject();
    }
}
