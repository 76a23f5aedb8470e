/*
 * Converts org.json trees into plain collections by recursion. toMap and toList hand each value to
 * toValue, which descends into nested objects and arrays and returns strings, numbers and booleans
 * untouched. Map keys come out in HashMap order, not JSON order.
 */
package cn.jalsavel.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 转成 Map / List：嵌套的对象和数组也转成 Map / List，JSON 的 null 转成 null
 */
public class JsonMapUtil {

	public static Map<String, Object> toMap(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	public static List<Map> toList(JSONArray array) throws JSONException {
		// Elements are added raw, so despite the List<Map> type they can be any value: [1,{"a":2}]
		// gives a list holding 1 and the Map {a=2}.
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.get(i)));
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		return value == JSONObject.NULL ? null : value;
	}
}
