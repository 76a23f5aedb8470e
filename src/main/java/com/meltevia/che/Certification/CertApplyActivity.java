package com.meltevia.che.Certification;

import com.solvero.appbase.ui.base.BaseActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;

/**
 * 资质认证（此处只有页面本身，内容由后续工作补上）
 */
@EasyOpenAnn(activityTitle = "资质认证")
public class CertApplyActivity extends BaseActivity {
}
