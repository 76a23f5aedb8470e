package com.meltevia.che.CarsShow;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 筛选（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "筛选")
public class FilterActivity extends BaseActivity {
}
