/*
 * Handles the finish path by closing the hosting BaseWebViewActivity; other contexts are left
 * alone, and null is returned.
 */
package com.meltevia.che.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;

import java.util.HashMap;

/**
 * 处理关闭页面的消息
 */
public class FinishMessageDoer extends BaseMessageDoer {

    @Override
    protected boolean isAccept(String path, HashMap<String, String> params) {
        return "finish".equals(path);
    }


    @Override
    protected String deal(Context context, String path, HashMap<String, String> params) {
        if (context instanceof BaseWebViewActivity) {
            BaseWebViewActivity activity = (BaseWebViewActivity) context;
            // Because of the isFinishing check, a second finish message that arrives while the
            // page is closing does not call finish again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        return null;
    }


}
