package com.meltevia.che.Pay;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 支付（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "支付")
public class PayMethodActivity extends BaseActivity {
}
