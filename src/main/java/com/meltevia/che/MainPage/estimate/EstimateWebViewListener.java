/*
 * Lets a host pass back-key presses and page teardown on to an embedded WebView.
 */
package com.meltevia.che.MainPage.estimate;

import android.view.KeyEvent;

/**
 * 估价网页行对返回键和页面销毁的处理
 */
public interface EstimateWebViewListener {

    boolean webViewBack(int keyCode, KeyEvent event);

    void webViewDestroy();
}
