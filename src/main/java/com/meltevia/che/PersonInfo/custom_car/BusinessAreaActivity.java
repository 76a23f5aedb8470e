package com.meltevia.che.PersonInfo.custom_car;

import com.solvero.appbase.ui.base.BaseActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

import java.util.List;

/**
 * 选择业务地点（此处只有页面本身和它返回的数据，选择列表由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择所在地")
public class BusinessAreaActivity extends BaseActivity {

    /**
     * 已选的业务地点
     */
    public static class CheckedBusinessAreaInfo {

        @Expose
        @SerializedName("result_is_checked_all")
        private boolean is_checked_all;
        @Expose
        @SerializedName("result_citys")
        private List<Object> citys;
        @Expose
        @SerializedName("result_show_text")
        private String show_text;

        public boolean isCheckedAll() {
            return is_checked_all;
        }

        public List<Object> getCitysList() {
            return citys;
        }

        public String getShow_text() {
            return show_text;
        }
    }
}
