package com.solvero.weex.CustomView;

import android.app.Activity;

/**
 * 我的资料（绑定手机）
 */
public class MyInfoGuideBindPhoneActivity extends Activity {
}
