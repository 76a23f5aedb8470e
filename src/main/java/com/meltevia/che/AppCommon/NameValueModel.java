/*
 * Holds one name/value string pair and builds lists of them from JSON arrays of objects with
 * "name" and "value" keys.
 */
package com.meltevia.che.AppCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameValueModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static List<NameValueModel> parserList(JSONArray array) {
        // A null array gives an empty list, not null.
        int count = (array == null ? 0 : array.length());
        List<NameValueModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Non-object entries come back null and become models with null fields, so the list
            // keeps one entry per index.
            list.add(parserModel(array.optJSONObject(i)));
        }
        return list;
    }

    public static NameValueModel parserModel(JSONObject json) {
        NameValueModel model = new NameValueModel();
        if (json != null) {
            // optString yields an empty string for a missing key, so fields stay null only when
            // the object itself was null.
            model.name = json.optString("name");
            model.value = json.optString("value");
        }
        return model;
    }
}
