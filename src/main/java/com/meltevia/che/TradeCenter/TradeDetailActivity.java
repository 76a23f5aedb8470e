package com.meltevia.che.TradeCenter;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 交易详情（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "交易详情")
public class TradeDetailActivity extends BaseActivity {
}
