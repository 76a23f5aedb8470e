/*
 * Null-tolerant readers for org.json values and loose maps, so server data can be parsed without
 * try blocks.
 */
package com.solvero.appbase.util.common;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不抛异常的 JSON 读取：取不到时返回 ""、0、false 或 null
 */
public class ParserUtil {

    public static String getString(JSONObject json, String key) {
        // isNull is true for a missing key and for JSON null, so both give "" rather than the text
        // "null" that optString returns for JSON null.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static String getString(HashMap<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        // Non-string values become their String.valueOf text, e.g. the number 3 gives "3".
        return value == null ? "" : String.valueOf(value);
    }

    public static int getInteger(JSONObject json, String key) {
        // optInt coerces numbers and numeric strings, truncating fractions: 3.9 and "3" both give
        // 3.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getAsJSONObject(String json) {
        // Null, empty, malformed or array text all give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
