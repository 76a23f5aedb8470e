/*
 * Handles the openH5Url path by opening a new WebViewActivity titled by ViewTitle, with the
 * message data as its URL.
 */
package com.meltevia.che.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.BaseWebViewActivity;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;

import java.util.HashMap;

public class OpenH5WebDoer extends BaseMessageDoer {


    @Override
    protected boolean isAccept(String path, HashMap<String, String> params) {
        return "openH5Url".equals(path);
    }


    @Override
    protected String deal(Context context, String path, HashMap<String, String> params) {
        Boolean needLogin = false;
        // equalsIgnoreCase returns false for null, so a missing NeedLogin, or any value other than
        // yes in any letter case, means no login.
        if ("yes".equalsIgnoreCase(params.get("NeedLogin"))) {
            needLogin = true;
        }
        if (context instanceof BaseWebViewActivity) {
            EasyOpenUtil.open(context, WebViewActivity.class, params.get("ViewTitle"), getDataAsString(), needLogin);
        }
        return null;
    }


}
