/*
 * Handles the changeTitle path by setting the hosting BaseWebViewActivity's title from the title
 * parameter, then returns null.
 */
package com.meltevia.che.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;

import java.util.HashMap;

public class ChangeTitleDoer extends BaseMessageDoer {
    @Override
    protected boolean isAccept(String path, HashMap<String, String> params) {
        return "changeTitle".equals(path);
    }


    @Override
    protected String deal(Context context, String path, HashMap<String, String> params) {
        // Other contexts are ignored, and a missing title parameter passes null to setTitleText.
        if (context instanceof BaseWebViewActivity) {
            String title = params.get("title");
            ((BaseWebViewActivity) context).setTitleText(title);
        }
        return null;
    }
}
