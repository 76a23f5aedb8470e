package com.meltevia.che.PersonInfo.custom_car;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 定制详情（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "定制详情")
public class CustomCarDetailActivity extends BaseActivity {
}
