/*
 * Holds one estimate record as four strings mapped from JSON keys of the same names, and builds
 * one from a JSON string through the shared Gson instance.
 */
package com.meltevia.che.MainPage.my.model;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstimateRecordModel {

    @SerializedName("carTitle")
    @Expose
    private String carTitle;
    @SerializedName("carParams")
    @Expose
    private String carParams;
    @SerializedName("carPrice")
    @Expose
    private String carPrice;
    @SerializedName("date")
    @Expose
    private String date;

    public String getCarTitle() {
        return carTitle;
    }

    public String getCarParams() {
        return carParams;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public String getDate() {
        return date;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public void setCarParams(String carParams) {
        this.carParams = carParams;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null for a null or empty string and turns any parse exception into null, so callers
     * must null-check. Valid JSON that lacks some keys leaves those fields null.
     */
    public static EstimateRecordModel parse(String json){
        try{
            if(!TextUtils.isEmpty(json)){
                return GsonUtil.getGson().fromJson(json, EstimateRecordModel.class);
            }
        }
        catch(Exception e){}
        return null;
    }
}
