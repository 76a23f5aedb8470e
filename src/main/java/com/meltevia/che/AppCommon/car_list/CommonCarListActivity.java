package com.meltevia.che.AppCommon.car_list;

import android.app.Activity;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;

/**
 * 选择品牌车系（此处只有打开方式，选车列表由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择车型", paramsKey = {"current_data"})
public class CommonCarListActivity extends BaseActivity {

    public static int openForAddNormalCustomCar(Activity activity, Object currentData) {
        return EasyOpenUtil.open(activity, CommonCarListActivity.class, currentData);
    }
}
