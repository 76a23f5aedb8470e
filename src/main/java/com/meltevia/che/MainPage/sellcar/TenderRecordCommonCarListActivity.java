package com.meltevia.che.MainPage.sellcar;

import android.content.Context;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;

/**
 * 选择车型（品牌、车系），结果经 EasyOpenUtil 返回给成交记录筛选页（此处只有页面本身，选车列表由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择车型", paramsKey = {TenderRecordCommonCarListActivity.EXTRA_CURRENT_DATA})
public class TenderRecordCommonCarListActivity extends BaseActivity {

    public static final String EXTRA_CURRENT_DATA = "current_data";

    /**
     * currentData：已选的车型（HashMap），可为 null
     */
    public static void openForFilter(Context context, Object currentData) {
        EasyOpenUtil.open(context, TenderRecordCommonCarListActivity.class, currentData);
    }
}
