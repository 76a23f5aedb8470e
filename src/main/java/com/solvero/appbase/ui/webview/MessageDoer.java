/*
 * Base for handlers of URLs a web page opens: handle splits the URI into scheme, host, path and a
 * query map, asks the subclass's isAccept, and only on acceptance stores context, path and params
 * for the getters and calls deal, whose return value is not used.
 */
package com.solvero.appbase.ui.webview;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * 网页发给 App 的消息（页面打开的特殊 URL）的处理者；由 BaseWebViewActivity 按类创建
 */
public abstract class MessageDoer {

    private Context mContext;

    private String mPath;

    private HashMap<String, String> mParams;

    protected abstract boolean isAccept(String scheme, String host, String path, HashMap<String, String> params);

    protected abstract String deal();

    /**
     * 接受该 URL 时处理它并返回 true
     */
    boolean handle(Context context, Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated query name getQueryParameter returns only the first value, e.g.
            // a=1&a=2 stores a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!isAccept(uri.getScheme(), uri.getHost(), path, params)) {
            return false;
        }
        mContext = context;
        mPath = path;
        mParams = params;
        deal();
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    public String getPath() {
        return mPath;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public String getDataAsString() {
        return mParams.get("data");
    }

}
