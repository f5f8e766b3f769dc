/*
 * Parses cloud responses into a ResultModel whose errCode and errMsg are read as strings and whose
 * result is kept as raw JSON text. convertArray and convertObject then hand that text to Gson for
 * the requested type. A parse failure in convert gives null rather than an exception, and that
 * null becomes an empty list in convertArray or null in convertObject.
 */
package com.branoro.air.ui.tools;

import android.os.Bundle;

import com.branoro.ac.oversea.beans.ResultModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cloud's responses ({"errCode","errMsg","result"}, in the Bundle's "response") into
 * models.
 */
public class HttpResponseConvertUtil {

    public static ResultModel convert(Bundle bundle) {
        return bundle == null ? null : convert(bundle.getString("response"));
    }

    public static ResultModel convert(String response) {
        try {
            JsonObject o = JsonParser.parseString(response).getAsJsonObject();
            JsonElement result = o.get("result");
            // A primitive yields its unquoted value and an object or array its JSON text: "abc"
            // gives abc, 5 gives 5, and {"a":1} gives {"a":1}.
            String text = result == null || result.isJsonNull() ? null
                    : result.isJsonPrimitive() ? result.getAsString() : result.toString();
            return new ResultModel(o.has("errCode") && !o.get("errCode").isJsonNull() ? o.get("errCode").getAsString() : null,
                    o.has("errMsg") && !o.get("errMsg").isJsonNull() ? o.get("errMsg").getAsString() : null, text);
        } catch (RuntimeException e) {
            // Any runtime failure, such as a null response, text that is not JSON or a root that
            // is not an object, ends here as null.
            return null;
        }
    }

    /** The result as a list of the given type. */
    public static <T> List<T> convertArray(Class<T> clazz, ResultModel model) {
        List<T> list = new ArrayList<>();
        if (model == null || model.getResult() == null) {
            return list;
        }
        Gson gson = new Gson();
        // Unlike convert, nothing catches here: a result that is not a JSON array throws.
        for (JsonElement e : JsonParser.parseString(model.getResult()).getAsJsonArray()) {
            list.add(gson.fromJson(e, clazz));
        }
        return list;
    }

    public static <T> List<T> convertArray(Class<T> clazz, String response) {
        return convertArray(clazz, convert(response));
    }

    /** The result as an object of the given type, or null. */
    public static <T> T convertObject(Class<T> clazz, Bundle bundle) {
        ResultModel model = convert(bundle);
        if (model == null || model.getResult() == null) {
            return null;
        }
        // Gson throws when the result text does not fit clazz; nothing catches that here.
        return new Gson().fromJson(model.getResult(), clazz);
    }
}
