/*
 * Holds a plate-prefix selection: province name, code and abbreviation, the chosen letters and the
 * display text. Gson serializes it under the RESULT_* keys. getParamValue turns the selection into
 * one request value. That value is the province abbreviation when all letters are chosen,
 * otherwise the chosen letters joined by commas, or null when nothing usable is selected. Abbrs
 * wraps one chosen letter.
 */
package com.meltevia.che.AppCommon.car_abbr_list.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckedCarAbbrInfo {

    /**
     * These values are the Gson field names used below, so changing one changes the JSON keys read
     * and written.
     */
    public static final String RESULT_ABBRS = "result_abbrs";
    public static final String RESULT_IS_ALL_CHARS = "result_is_all_chars";
    public static final String RESULT_SHOW_TEXT = "result_show_text";
    public static final String RESULT_PRO_NAME = "result_pro_name";
    public static final String RESULT_PRO_CODE = "result_pro_code";
    public static final String RESULT_PRO_ABBR = "result_pro_abbr";

    /**
     * pro_name : 河北
     * pro_abbr : 冀,全部
     * pro_code : 100
     * is_all_chars : true
     * abbrs : [{"value":"A"},{"value":"B"},{"value":"C"},{"value":"D"},{"value":"E"},{"value":"F"},{"value":"G"},{"value":"H"},{"value":"I"},{"value":"J"},{"value":"K"},{"value":"L"},{"value":"M"},{"value":"N"},{"value":"O"},{"value":"P"},{"value":"Q"},{"value":"R"},{"value":"S"},{"value":"T"},{"value":"U"},{"value":"V"},{"value":"W"},{"value":"X"},{"value":"Y"},{"value":"Z"},{"value":"1"},{"value":"2"},{"value":"3"},{"value":"4"},{"value":"5"},{"value":"6"},{"value":"7"},{"value":"8"},{"value":"9"},{"value":"0"},{"value":"·"}]
     * show_text : 冀·
     */

    @SerializedName(RESULT_PRO_NAME)
    @Expose
    private String pro_name;

    @SerializedName(RESULT_PRO_ABBR)
    @Expose
    private String pro_abbr;

    @SerializedName(RESULT_PRO_CODE)
    @Expose
    private String pro_code;

    /**
     * When true, getParamValue ignores abbrs and returns pro_abbr as the value.
     */
    @SerializedName(RESULT_IS_ALL_CHARS)
    @Expose
    private boolean is_all_chars;

    @SerializedName(RESULT_ABBRS)
    @Expose
    private List<Abbrs> abbrs;

    @SerializedName(RESULT_SHOW_TEXT)
    @Expose
    private String show_text;

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_abbr() {
        return pro_abbr;
    }

    public void setPro_abbr(String pro_abbr) {
        this.pro_abbr = pro_abbr;
    }

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public List<Abbrs> getAbbrs() {
        return abbrs;
    }

    public void setAbbrs(List<Abbrs> abbrs) {
        this.abbrs = abbrs;
    }

    public boolean is_all_chars() {
        return is_all_chars;
    }

    public void setIs_all_chars(boolean is_all_chars) {
        this.is_all_chars = is_all_chars;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    /**
     * Returns null when pro_abbr is empty or equals the ALL label, and also when single letters
     * are needed but abbrs is null or empty. Example: pro_abbr set, is_all_chars false, abbrs A
     * and B: the loop builds "A,B," and the last character is cut, giving "A,B". The letters are
     * not prefixed with pro_abbr.
     */
    public String getParamValue() {
        if (!TextUtils.isEmpty(pro_abbr) && !TextUtils.equals(pro_abbr, "全部")) {
            String value = "";
            if (is_all_chars) {
                value = pro_abbr;
            } else {
                if (abbrs != null && abbrs.size() > 0) {
                    for (int i = 0; i < abbrs.size(); i++) {
                        value += abbrs.get(i).getValue() + ",";
                    }
                    if (value.length() > 0) {
                        value = value.substring(0, value.length() - 1);
                    }
                } else {
                    return null;
                }
            }
            return value;
        }
        return null;
    }

    @Override
    public String toString() {
        return "CheckedCarAbbrInfo{" +
                "pro_name='" + pro_name + '\'' +
                ", pro_abbr='" + pro_abbr + '\'' +
                ", pro_code='" + pro_code + '\'' +
                ", abbrs=" + abbrs +
                ", is_all_chars=" + is_all_chars +
                ", show_text='" + show_text + '\'' +
                '}';
    }

    /**
     * One selected letter, serialized as an object with a single "value" field; the no-argument
     * constructor lets it be created empty and filled through setValue.
     */
    public static class Abbrs {

        public Abbrs(){

        }

        public Abbrs(String value) {
            this.value = value;
        }

        /**
         * value : A
         */

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Abbrs{" +
                    "value='" + value + '\'' +
                    '}';
        }
    }
}
