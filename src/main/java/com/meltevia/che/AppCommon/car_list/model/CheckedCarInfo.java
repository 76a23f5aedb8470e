/*
 * Gson-mapped form of the map the car picker returns. Each SerializedName matches a result_ key
 * written by CommonCarListActivity.finishWith, so renaming a key on either side breaks the
 * mapping. The accessors turn the "全部车系" case into values callers can use directly.
 */
package com.meltevia.che.AppCommon.car_list.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 选车页返回的品牌车系（键同 TenderRecordCheckedCarInfo）
 */
public class CheckedCarInfo {

    @Expose
    @SerializedName("result_second_name")
    private String second_name;//品牌名字
    @Expose
    @SerializedName("result_second_id")
    private String second_id;//品牌id
    @Expose
    @SerializedName("result_third_name")
    private String third_name;//车系名字
    @Expose
    @SerializedName("result_fourth_id")
    private String fourth_id;//车款id
    @Expose
    @SerializedName("result_fourth_name")
    private String fourth_name;//车款名字
    @Expose
    @SerializedName("result_show_text")
    private String show_text;
    @Expose
    @SerializedName("result_maker_list")
    private String maker_list;

    public String getFourth_id() {
        return fourth_id;
    }

    public String getFourth_name() {
        return fourth_name;
    }

    public String getShow_text() {
        return show_text;
    }

    /**
     * 选"全部车系"时为整个品牌的厂商列表
     */
    public String getMakerName() {
        // The literal must match CommonCarListActivity.ALL_SERIES. For that choice a joined list
        // such as "M1,M2" is returned; otherwise second_name is returned.
        if ("全部车系".equals(third_name)) {
            return maker_list;
        }
        return second_name;
    }

    public String getMakerCode() {
        return second_id;
    }

    public String getSeriesName() {
        // Returns an empty string for "all series", so callers get no series name.
        // TextUtils.equals tolerates a null third_name, which is returned as null.
        return TextUtils.equals(third_name, "全部车系") ? "" : third_name;
    }
}
