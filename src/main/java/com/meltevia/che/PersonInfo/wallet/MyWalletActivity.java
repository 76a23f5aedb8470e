package com.meltevia.che.PersonInfo.wallet;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 我的钱包（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "我的钱包")
public class MyWalletActivity extends BaseActivity {
}
