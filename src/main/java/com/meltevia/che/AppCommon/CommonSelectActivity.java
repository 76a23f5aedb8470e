package com.meltevia.che.AppCommon;

import android.app.Activity;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;

import java.util.ArrayList;

/**
 * 车辆条件多选（颜色、排放、车龄、里程、级别），返回请求码（此处只有打开方式，选择列表由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择", paramsKey = {"select_type", "selected_values", "is_custom", "custom_from", "custom_to"})
public class CommonSelectActivity extends BaseActivity {

    public static int openCarColor(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "color", selected);
    }

    public static int openCarEmission(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "emission", selected);
    }

    public static int openCarLevel(Activity activity, ArrayList<String> selected) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "level", selected);
    }

    public static int openCarAge(Activity activity, ArrayList<String> selected, boolean isCustom, String from, String to) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "age", selected, isCustom, from, to);
    }

    public static int openCarMileage(Activity activity, ArrayList<String> selected, boolean isCustom, String from, String to) {
        return EasyOpenUtil.open(activity, CommonSelectActivity.class, "mileage", selected, isCustom, from, to);
    }
}
