package com.branoro.iot.sdk.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the part of the vendor's cloud (the maker's, not to be had) that keeps the language
 * each user's app speaks, in the server's names ("germany", "zh-CHT", ...). It is kept in the file's
 * data "languages", by user id; only the signed-in user can set his own.
 */
public class LanguageSetting {

    static void register() {
        Cloud.API.put("/orac-check/appliance/setting/lang", LanguageSetting::setLanguage);
    }

    static JsonElement setLanguage(String body, Cloud cloud) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String userId = request.has("userId") ? request.get("userId").getAsString() : "";
        if (cloud.user == null || !cloud.user.userId.equals(userId)) {
            return Cloud.error("3106", "Not signed in");
        }
        String lang = request.has("lang") ? request.get("lang").getAsString() : "";
        if (lang.isEmpty()) {
            return Cloud.error("1", "No language");
        }
        if (!cloud.data.data.has("languages")) {
            cloud.data.data.add("languages", new JsonObject());
        }
        cloud.data.data.getAsJsonObject("languages").addProperty(userId, lang);
        return new JsonObject();
    }
}
