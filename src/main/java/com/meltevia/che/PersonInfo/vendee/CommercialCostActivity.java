package com.meltevia.che.PersonInfo.vendee;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 商业险费用（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "商业险费用")
public class CommercialCostActivity extends BaseActivity {
}
