package com.meltevia.che.PersonInfo.cert_manager;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 办证申请（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "办证申请")
public class AddThirdApplyActivity extends BaseActivity {
}
