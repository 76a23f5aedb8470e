/*
 * Holds one banner entry parsed from JSON. Each field is filled with optX reads, so missing keys
 * become empty strings, false or 0 instead of errors. A missing type falls back to IMAGE, and an
 * empty title gets a fixed default.
 */
package com.meltevia.che.MainMenu.item_ui;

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


    /**
     * A null array gives an empty list rather than null, so callers can iterate the result without
     * checking.
     */
    @ParserMethod
    public static List<BannerItemModel> parserList(JSONArray array) {
        List<BannerItemModel> result = new ArrayList<>();
        for (int i=0,length=array == null ? 0 : array.length(); i<length; i++) {
            result.add(parserModel(array.optJSONObject(i)));
        }
        return result;
    }

    @ParserMethod
    public static BannerItemModel parserModel(JSONObject object) {
        BannerItemModel bannerItemModel = new BannerItemModel();
        // Codes the enum does not know, including the 0 that optInt returns for a missing key,
        // become IMAGE.
        bannerItemModel.type = BannerType.valueOf(object.optInt("type"));
        bannerItemModel.img = object.optString("img");
        bannerItemModel.url = object.optString("url");
        bannerItemModel.title = object.optString("title");
        // Covers both a missing key and an empty string, since optString returns an empty string
        // when the key is absent.
        if (TextUtils.isEmpty(bannerItemModel.title)) {
            bannerItemModel.title = "活动";
        }
        bannerItemModel.id = object.optString("id");
        bannerItemModel.summary = object.optString("summary");
        bannerItemModel.auth = object.optBoolean("auth");
        return bannerItemModel;
    }

}
