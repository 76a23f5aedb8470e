/*
 * Converts between model objects, JSON text and plain HashMap/ArrayList trees using the shared
 * Gson. Going to plain form serializes the object into a Gson tree, and toPlain walks it
 * recursively, mapping each JSON type to a Java value.
 */
package com.solvero.appbase.util.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model 与 JSON、HashMap/ArrayList 之间的转换（HashMap/ArrayList 可放进 Intent）
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return GsonUtil.getGson().toJson(object);
    }

    /**
     * map 为 null 或与 cls 不符时返回 null
     */
    public static <T> T hashMap2Model(HashMap map, Class<T> cls) {
        if (map == null) {
            return null;
        }
        try {
            // Goes through a Gson tree, so a map of nested maps and lists fills nested model
            // fields; a mismatch raising JsonParseException returns null.
            return GsonUtil.getGson().fromJson(GsonUtil.getGson().toJsonTree(map), cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 对象转为 HashMap，集合、数组转为 ArrayList（嵌套的同样转换），其他返回 null
     */
    public static Object parse2HashMapOrArrayList(Object model) {
        if (model == null) {
            return null;
        }
        JsonElement element = GsonUtil.getGson().toJsonTree(model);
        // Objects that serialize to a string, number or boolean, such as a String itself, give
        // null.
        if (!element.isJsonObject() && !element.isJsonArray()) {
            return null;
        }
        return toPlain(element);
    }

    private static Object toPlain(JsonElement element) {
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toPlain(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toPlain(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            // A JSON null, e.g. a null array item, stays null.
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String number = primitive.getAsString();
            // Text with a point or an exponent becomes Double, any other number Long: an int field
            // 3 gives 3L, a double 3.0 gives 3.0.
            return number.contains(".") || number.contains("e") || number.contains("E")
                    ? (Object) primitive.getAsDouble() : (Object) primitive.getAsLong();
        }
        return primitive.getAsString();
    }
}
