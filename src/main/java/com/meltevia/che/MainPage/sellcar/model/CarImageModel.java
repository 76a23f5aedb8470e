/*
 * Holds one car photo, a caption under key "des" and a location under key "url", with Gson helpers
 * to parse one object or a list. The photo grid holder reads getUrl as the image path and getDes
 * as the caption.
 */
package com.meltevia.che.MainPage.sellcar.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarImageModel {
    @Expose
    @SerializedName("des")
    private String des;
    @Expose
    @SerializedName("url")
    private String url;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for an empty string or when Gson throws.
     */
    public static CarImageModel parse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.getGson().fromJson(data, CarImageModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析Model类
     */
    @ParserMethod
    public static CarImageModel parserModel(JSONObject json) {
        // The empty model is returned only when json is null; otherwise the result of parse is
        // returned as it stands.
        CarImageModel model = new CarImageModel(); //无对象返回空对象，方便调用者少做判空处理
        if (json != null) {
            return CarImageModel.parse(json.toString());
        }
        return model;
    }

    /**
     * 解析Model列表类
     */
    @ParserMethod
    public static List<CarImageModel> parserList(JSONArray json) {
        // One entry per array element, in array order; a null array gives an empty list.
        List<CarImageModel> list = new ArrayList<>();
        int len = (json == null) ? 0 : json.length();
        for (int i = 0; i < len; ++i) {
            list.add(CarImageModel.parserModel(json.optJSONObject(i)));
        }
        return list;
    }
}
