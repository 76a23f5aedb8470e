package com.solvero.weex;

import android.app.Activity;

/**
 * 通用的 Weex 页面（extras: "url" 页面地址、"jsFile"、"input_data"）
 */
public class WXPageActivity extends Activity {
}
