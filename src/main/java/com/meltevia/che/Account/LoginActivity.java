package com.meltevia.che.Account;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 经销商账号登录（此处只有页面本身，登录表单由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "登录")
public class LoginActivity extends BaseActivity {
}
