package com.meltevia.che.AppCommon.webview;

import android.content.Context;

import com.solvero.appbase.ui.webview.MessageDoer;

import java.util.HashMap;

public abstract class BaseMessageDoer extends MessageDoer {

    @Override
    protected boolean isAccept(String scheme, String host, String path, HashMap<String, String> params) {
        // Up to two leading slashes are stripped, so both /finish and //finish reach subclasses as
        // finish.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return "clcwapp".equals(scheme) && "appapi.example".equals(host) && isAccept(path, params);
    }


    @Override
    protected String deal() {
        return deal(getContext(), getPath(), getParams());
    }


    protected abstract boolean isAccept(String path, HashMap<String, String> params);


    protected abstract String deal(Context context, String path, HashMap<String, String> params);


}
