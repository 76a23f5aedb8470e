package com.meltevia.che.PersonInfo.wallet;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 月账单（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "月账单")
public class WalletMonthListActivity extends BaseActivity {
}
