/*
 * Handles the toast path by showing the msg parameter through the app's Toast helper and returning
 * null.
 */
package com.meltevia.che.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.common.Toast;

import java.util.HashMap;

public class ToastMessageDoer extends BaseMessageDoer {
    @Override
    protected boolean isAccept(String path, HashMap<String, String> params) {
        return "toast".equals(path);
    }


    @Override
    protected String deal(Context context, String path, HashMap<String, String> params) {
        Toast.l(params.get("msg"));
        return null;
    }

}
