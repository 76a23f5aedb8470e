package com.solvero.weex.CustomView;

import com.meltevia.che.AppCommon.easy_open.EasyOpenAnn;
import com.solvero.weex.WXPageActivity;

/**
 * 我的资料（绑定手机）："PersonalInfo/MyInfo.js" 的页面
 */
@EasyOpenAnn(activityTitle = "我的资料")
public class MyInfoGuideBindPhoneActivity extends WXPageActivity {
}
