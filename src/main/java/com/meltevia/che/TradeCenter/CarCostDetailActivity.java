package com.meltevia.che.TradeCenter;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 车辆费用明细（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "车辆费用明细")
public class CarCostDetailActivity extends BaseActivity {
}
