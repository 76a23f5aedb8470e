/*
 * Holds one car listing row parsed by Gson from lowercase JSON keys such as "carid", "cardtime"
 * and "expressmileage", unlike the camelCase keys of SellCarItemDetailModel. SellCarItemViewHolder
 * reads its image URL, title, card time, mileage, area and price to fill a row. Static helpers
 * parse a string, one JSONObject or a JSONArray.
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

public class SellCarItemModel {

    /**
     * The lowercase key means a detail-style "carId" field in JSON would not fill this one.
     */
    @SerializedName("carid")
    @Expose
    private String carid;
    @SerializedName("cardtime")
    @Expose
    private String cardtime;
    @SerializedName("expressmileage")
    @Expose
    private String expressmileage;
    @SerializedName("imgurl")
    @Expose
    private String imgurl;
    @SerializedName("sellingPrice")
    @Expose
    private String sellingPrice;
    @SerializedName("onArea")
    @Expose
    private String onArea;
    @SerializedName("title")
    @Expose
    private String title;

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    public String getExpressmileage() {
        return expressmileage;
    }

    public void setExpressmileage(String expressmileage) {
        this.expressmileage = expressmileage;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getOnArea() {
        return onArea;
    }

    public void setOnArea(String onArea) {
        this.onArea = onArea;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Returns null for an empty string or when Gson throws; the error is dropped.
     */
    public static SellCarItemModel parse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.getGson().fromJson(data, SellCarItemModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析Model类
     */
    @ParserMethod
    public static SellCarItemModel parserModel(JSONObject json) {
        // The empty model is used only when json is null; otherwise parse decides the result.
        SellCarItemModel model = new SellCarItemModel(); //无对象返回空对象，方便调用者少做判空处理
        if (json != null) {
            return SellCarItemModel.parse(json.toString());
        }
        return model;
    }

    /**
     * 解析Model列表类
     */
    @ParserMethod
    public static List<SellCarItemModel> parserList(JSONArray json) {
        // Returns a list as long as the array, one model per element; a null array gives an empty
        // list.
        List<SellCarItemModel> list = new ArrayList<>();
        int len = (json == null) ? 0 : json.length();
        for (int i = 0; i < len; ++i) {
            list.add(SellCarItemModel.parserModel(json.optJSONObject(i)));
        }
        return list;
    }
}
