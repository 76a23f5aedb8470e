/*
 * Holds one car selection made in up to four levels (category, brand, series, model), with a name
 * and an id string at each level, plus show_text and maker_list, all read and written by Gson
 * under the public key constants. Three derived getters read the brand and series levels. When the
 * series name is the "全部车系" entry, getMakerName returns maker_list instead of the brand name, and
 * getSeriesName returns "" instead of the series name.
 */
package com.meltevia.che.MainPage.sellcar.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 功能及注释：参数已选择车系model
 */

public class TenderRecordCheckedCarInfo {
    public static final String RESULT_FIRST_NAME = "result_first_name";
    public static final String RESULT_FIRST_ID = "result_first_id";
    public static final String RESULT_SECOND_NAME = "result_second_name";
    public static final String RESULT_SECOND_ID = "result_second_id";
    public static final String RESULT_THIRD_NAME = "result_third_name";
    public static final String RESULT_THIRD_ID = "result_third_id";
    public static final String RESULT_FOURTH_ID = "result_fourth_id";
    public static final String RESULT_FOURTH_NAME = "result_fourth_name";
    public static final String RESULT_SHOW_TEXT = "result_show_text";
    public static final String RESULT_MAKER_LIST = "result_maker_list";
    @Expose
    @SerializedName(RESULT_FIRST_NAME)
    private String first_name;////车型分类名字
    @Expose
    @SerializedName(RESULT_FIRST_ID)
    private String first_id;/////车型分类id 轿车 跑车等
    @Expose
    @SerializedName(RESULT_SECOND_NAME)
    private String second_name;//品牌名字
    @Expose
    @SerializedName(RESULT_SECOND_ID)
    private String second_id;//品牌id
    @Expose
    @SerializedName(RESULT_THIRD_NAME)
    private String third_name;//车系名字
    @Expose
    @SerializedName(RESULT_THIRD_ID)
    private String third_id;//车系id
    @Expose
    @SerializedName(RESULT_FOURTH_ID)
    private String fourth_id;//车款id
    @Expose
    @SerializedName(RESULT_FOURTH_NAME)
    private String fourth_name;//车款名字
    @Expose
    @SerializedName(RESULT_SHOW_TEXT)
    private String show_text;
    /**
     * Read by getMakerName in place of second_name when the series level is the "全部车系" entry.
     */
    @Expose
    @SerializedName(RESULT_MAKER_LIST)
    private String maker_list;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFirst_id() {
        return first_id;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getFourth_id() {
        return fourth_id;
    }

    public void setFourth_id(String fourth_id) {
        this.fourth_id = fourth_id;
    }

    public String getFourth_name() {
        return fourth_name;
    }

    public void setFourth_name(String fourth_name) {
        this.fourth_name = fourth_name;
    }

    public String getMaker_list() {
        return maker_list;
    }

    public void setMaker_list(String maker_list) {
        this.maker_list = maker_list;
    }

    /**
     * equals is called on the literal, so a null third_name is not an error and falls through to
     * second_name. For example, third_name "全部车系" with maker_list "A,B" returns "A,B"; any other
     * series returns the brand name.
     */
    public String getMakerName() {
        if ("全部车系".equals(third_name)) {
            return maker_list;
        }
        return second_name;
    }

    /**
     * Always second_id, even when getMakerName returns maker_list for the all-series entry.
     */
    public String getMakerCode() {
        return second_id;
    }

    /**
     * TextUtils.equals accepts null, so a null third_name is returned as null; only the exact
     * "全部车系" entry becomes "".
     */
    public String getSeriesName() {
        return TextUtils.equals(third_name, "全部车系") ? "" : third_name;
    }

    @Override
    public String toString() {
        return "CheckedCarInfo{" +
                "first_name='" + first_name + '\'' +
                ", first_id='" + first_id + '\'' +
                ", second_name='" + second_name + '\'' +
                ", second_id='" + second_id + '\'' +
                ", third_name='" + third_name + '\'' +
                ", third_id='" + third_id + '\'' +
                ", fourth_id='" + fourth_id + '\'' +
                ", fourth_name='" + fourth_name + '\'' +
                ", show_text='" + show_text + '\'' +
                '}';
    }
}
