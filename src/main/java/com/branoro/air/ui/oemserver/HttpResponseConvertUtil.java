package com.branoro.air.ui.oemserver;

import com.branoro.air.ui.oemserver.bean.OemResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the OEM server's responses ({"code","msg","data"}). */
public class HttpResponseConvertUtil {

    /** The code and message, or null for a text that is no response. */
    public static OemResponse convert(String response) {
        try {
            return new Gson().fromJson(response, OemResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The data of a successful response as that type, else null. */
    public static <T> T convertObject(Class<T> clazz, String response) {
        try {
            JsonObject o = JsonParser.parseString(response).getAsJsonObject();
            if (o.get("code").getAsInt() != 0 || !o.has("data") || !o.get("data").isJsonObject()) {
                return null;
            }
            return new Gson().fromJson(o.get("data"), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
