/*
 * Turns JSON banner entries into BannerItemModel objects. parserList walks an array and hands each
 * element to parserModel, which reads every field with org.json opt getters, so a missing key
 * yields a default value instead of an exception.
 */
package com.meltevia.che.MainPage.item_ui;

import android.text.TextUtils;

import com.solvero.appbase.util.json.ParserMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerItemModel {

    public BannerType type;
    public String img;
    public String url;
    public String title;
    public String id;
    public String summary;
    public boolean auth;

    @ParserMethod
    public static List<BannerItemModel> parserList (JSONArray array) {
        List<BannerItemModel> list = new ArrayList<>();
        // A null array gives a length of zero, so the result is an empty list rather than an
        // exception.
        for (int i=0,l=null == array ? 0 : array.length(); i<l; i++) {
            BannerItemModel model = parserModel(array.optJSONObject(i));
            list.add(model);
        }
        return list;
    }

    @ParserMethod
    public static BannerItemModel parserModel (JSONObject object) {
        BannerItemModel model = new BannerItemModel();
        // A missing "type" key reads as 0, which BannerType.valueOf maps to IMAGE.
        model.type = BannerType.valueOf(object.optInt("type"));
        model.img = object.optString("img");
        model.url = object.optString("url");
        model.title = object.optString("title");
        // An absent or empty title is replaced with a fixed default text, so the title is never
        // empty.
        if (TextUtils.isEmpty(model.title)) {
            model.title = "活动";
        }
        model.id = object.optString("id");
        model.summary = object.optString("summary");
        model.auth = object.optBoolean("auth");
        return model;
    }
}
