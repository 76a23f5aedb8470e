package com.meltevia.che.MainPage.estimate;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 选择城市（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择城市")
public class ChoiceCityActivity extends BaseActivity {
}
