package com.solvero.weex.CustomView;

import android.app.Activity;

/**
 * 投诉建议
 */
public class FeedbackAddActivity extends Activity {
}
