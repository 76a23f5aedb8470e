/*
 * Holds the fields of one car's detail record, parsed by Gson from camelCase JSON keys, including
 * nested lists of photos and information rows. Static helpers turn a string, a JSONObject or a
 * JSONArray into models. The photo grid holder's model extends this class, and its click listener
 * builds one of these holding only carImages to pass to the picture page.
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

public class SellCarItemDetailModel  {

    @SerializedName("carId")
    @Expose
    private String carId;
    @SerializedName("cardTime")
    @Expose
    private String cardTime;
    @SerializedName("expressMileage")
    @Expose
    private String expressMileage;
    @SerializedName("tradeTime")
    @Expose
    private String tradeTime;
    @SerializedName("yearFamily")
    @Expose
    private String yearFamily;
    /**
     * Gson fills this list by parsing each element as a CarImageModel; it stays null when the key
     * is absent.
     */
    @SerializedName("carImages")
    @Expose
    private List<CarImageModel> carImages;
    /**
     * The JSON key is "cardInformation", so the field and its accessors keep that spelling.
     */
    @SerializedName("cardInformation")
    @Expose
    private List<CarInformationModel> cardInformation;
    @SerializedName("sellingPrice")
    @Expose
    private String sellingPrice;
    @SerializedName("onArea")
    @Expose
    private String onArea;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imgurl")
    @Expose
    private String imgurl;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCardTime() {
        return cardTime;
    }

    public void setCardTime(String cardTime) {
        this.cardTime = cardTime;
    }

    public String getExpressMileage() {
        return expressMileage;
    }

    public void setExpressMileage(String expressMileage) {
        this.expressMileage = expressMileage;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getYearFamily() {
        return yearFamily;
    }

    public void setYearFamily(String yearFamily) {
        this.yearFamily = yearFamily;
    }

    public List<CarImageModel> getCarImages() {
        return carImages;
    }

    public void setCarImages(List<CarImageModel> carImages) {
        this.carImages = carImages;
    }

    public List<CarInformationModel> getCardInformation() {
        return cardInformation;
    }

    public void setCardInformation(List<CarInformationModel> cardInformation) {
        this.cardInformation = cardInformation;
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
     * Returns null for an empty string or when Gson throws, so callers must handle null.
     */
    public static SellCarItemDetailModel parse(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                return GsonUtil.getGson().fromJson(data, SellCarItemDetailModel.class);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解析Model类
     */
    @ParserMethod
    public static SellCarItemDetailModel parserModel(JSONObject json) {
        // An empty model is returned only for a null json; a non-null object goes through parse
        // and is returned as is.
        SellCarItemDetailModel model = new SellCarItemDetailModel(); //无对象返回空对象，方便调用者少做判空处理
        if (json != null) {
            return SellCarItemDetailModel.parse(json.toString());
        }
        return model;
    }

    /**
     * 解析Model列表类
     */
    @ParserMethod
    public static List<SellCarItemDetailModel> parserList(JSONArray json) {
        // Builds one model per array index, in order; a null array yields an empty list rather
        // than null.
        List<SellCarItemDetailModel> list = new ArrayList<>();
        int len = (json == null) ? 0 : json.length();
        for (int i = 0; i < len; ++i) {
            list.add(SellCarItemDetailModel.parserModel(json.optJSONObject(i)));
        }
        return list;
    }
}
