/*
 * Holds one title and value pair parsed from JSON keys "title" and "value", with Gson helpers for
 * a single object or a list. The detail model keeps a list of these under "cardInformation".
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

public class CarInformationModel {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("value")
    @Expose
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null for an empty string or when Gson throws; the exception is swallowed.
     */
    public static CarInformationModel parse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.getGson().fromJson(data, CarInformationModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析Model类
     */
    @ParserMethod
    public static CarInformationModel parserModel(JSONObject json) {
        // The empty model covers only a null json; for a non-null object the parse result is
        // returned directly.
        CarInformationModel model = new CarInformationModel(); //无对象返回空对象，方便调用者少做判空处理
        if (json != null) {
            return CarInformationModel.parse(json.toString());
        }
        return model;
    }

    /**
     * 解析Model列表类
     */
    @ParserMethod
    public static List<CarInformationModel> parserList(JSONArray json) {
        // Elements that are not JSON objects reach parserModel as null and become empty models, so
        // the list length matches the array length.
        List<CarInformationModel> list = new ArrayList<>();
        int len = (json == null) ? 0 : json.length();
        for (int i = 0; i < len; ++i) {
            list.add(CarInformationModel.parserModel(json.optJSONObject(i)));
        }
        return list;
    }
}
