package com.meltevia.che.AppCommon.car_abbr_list;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 选择车牌（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "选择车牌")
public class CommonCarAbbrListActivity extends BaseActivity {
}
