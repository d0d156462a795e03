package com.zenvetra.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Reads values out of the backend's JSON replies and maps JSON to beans and back. Bean fields
 * carry the JSON names.
 */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    /**
     * The text of key's value in a JSON object: a string or number as its text, a nested object or
     * array as its JSON text. Null when key is absent or null, or when json is null, empty or not
     * a JSON object.
     */
    public static String getJSONValueByKey(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = root.getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The result_data of a backend reply.
     */
    public static String getData(String json) {
        return getJSONValueByKey(json, "result_data");
    }

    /**
     * key's value as a number; 0 when it is absent or not a number.
     */
    public static long getLongByJson(String json, String key) {
        String value = getJSONValueByKey(json, key);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The bean read from json; null when json is null, empty or broken.
     */
    public static <T> T parserJson2Object(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtil.e("parserJson2Object: " + e.getMessage());
            return null;
        }
    }

    /**
     * The list read from json, type being the list's type (a Gson TypeToken's); null when json is
     * null, empty or broken.
     */
    public static <T> T parserJson2List(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.e("parserJson2List: " + e.getMessage());
            return null;
        }
    }

    public static String parserList2Json(Object list, Type type) {
        return GSON.toJson(list, type);
    }
}
