package com.meltevia.che.PersonInfo.custom_car;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 我的定制（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "我的定制")
public class CustomCarActivity extends BaseActivity {
}
