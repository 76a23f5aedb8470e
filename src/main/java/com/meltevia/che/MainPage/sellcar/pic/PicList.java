/*
 * One picture entry with a source string and a title. It has the same two build routes as
 * CarPicModel: field-by-field from an org.json object, or Gson from a string.
 */
package com.meltevia.che.MainPage.sellcar.pic;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PicList {
    @Expose
    @SerializedName("src")
    private String src;
    @Expose
    @SerializedName("title")
    private String title;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * optString gives "" for a missing key, so fields built here are empty rather than null,
     * unlike the Gson route in parse.
     */
    @ParserMethod
    public static PicList parserModel(JSONObject json) {
        PicList item = new PicList();
        if (null != json) {
            item.setSrc(json.optString("src"));
            item.setTitle(json.optString("title"));
        }
        return item;
    }

    /**
     * Returns null for an empty string or any parse exception; fields missing from the JSON stay
     * null here.
     */
    public static PicList parse(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return GsonUtil.getGson().fromJson(jsonString, PicList.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
