/*
 * Holds one store's name, address, phone and coordinates, all as strings, which Gson fills from
 * JSON keys named in SerializedName. parse does the Gson step; parserModel applies it to one
 * JSONObject and parserList to a JSONArray. The two parser methods never return null, so callers
 * get blank models instead of nulls.
 */
package com.meltevia.che.MainPage.home.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门店（Common/BusinessStore 的一项）
 */
public class HomeModel {

    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("tel")
    @Expose
    private String tel;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public static HomeModel parse(String data) {
        try {
            // Null or empty text, or JSON that Gson cannot read, ends in null: the exception is
            // swallowed and control falls through to the final return.
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.getGson().fromJson(data, HomeModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @ParserMethod
    public static HomeModel parserModel(JSONObject json) {
        HomeModel model = json == null ? null : HomeModel.parse(json.toString());
        // A null json and a failed parse both give a blank HomeModel whose getters return null.
        return model == null ? new HomeModel() : model;
    }

    @ParserMethod
    public static List<HomeModel> parserList(JSONArray json) {
        List<HomeModel> list = new ArrayList<>();
        int len = (json == null) ? 0 : json.length();
        for (int i = 0; i < len; ++i) {
            // Every index adds exactly one entry: a non-object element, for which optJSONObject
            // gives null, still adds a blank model, so list positions stay aligned with the array.
            list.add(HomeModel.parserModel(json.optJSONObject(i)));
        }
        return list;
    }
}
