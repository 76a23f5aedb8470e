/*
 * Picture-list model holding the picture entries and the starting index, with two ways to build
 * it. parserModel reads an org.json object field by field, and parse hands a JSON string to the
 * shared Gson instance.
 */
package com.meltevia.che.MainPage.sellcar.pic;

import android.text.TextUtils;

import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.json.ParserMethod;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

public class CarPicModel {
    @Expose
    @SerializedName("picsList")
    private List<PicList> picsList;
    /**
     * 传递过来的已选中下标
     */
    @Expose
    @SerializedName("seletedIndex")
    private int seletedIndex;

    public List<PicList> getPicsList() {
        return picsList;
    }

    public void setPicsList(List<PicList> picsList) {
        this.picsList = picsList;
    }

    public int getSeletedIndex() {
        return seletedIndex;
    }

    public void setSeletedIndex(int seletedIndex) {
        this.seletedIndex = seletedIndex;
    }

    /**
     * Never returns null. A null json gives a model with index 0 and a null list, and a missing
     * "seletedIndex" key also reads as 0 through optInt.
     */
    @ParserMethod
    public static CarPicModel parserModel(JSONObject json) {
        CarPicModel item = new CarPicModel();
        if (null != json) {
            item.setSeletedIndex(json.optInt("seletedIndex"));
            item.setPicsList(HttpResult.jsonArray2List(PicList.class, json.optJSONArray("picsList")));
        }
        return item;
    }

    /**
     * Returns null for a null or empty string and for any exception while parsing, so callers must
     * check for null, unlike parserModel.
     */
    public static CarPicModel parse(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return GsonUtil.getGson().fromJson(jsonString, CarPicModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
