package com.solvero.weex.CustomView;

import android.app.Activity;

/**
 * 车况报告
 */
public class CarReportActivity extends Activity {
}
