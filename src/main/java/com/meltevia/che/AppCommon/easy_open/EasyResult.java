/*
 * Immutable record of one page result. It holds the key it was stored under in EasyOpenUtil (a
 * class or a JS file name), the request code, the result code, and a data object. The string
 * getters read the data only when it is a Map.
 */
package com.meltevia.che.AppCommon.easy_open;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 页面返回的结果（EasyOpenUtil.setResult 存下，打开方在 onResume 时读取）
 */
public class EasyResult {

    private Object mKey;
    private int mRequestCode;
    private int mResultCode;
    private Object mResultData;

    EasyResult(Object key, int requestCode, int resultCode, Object resultData) {
        mKey = key;
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mResultData = resultData;
    }

    public boolean isOk() {
        // Activity.RESULT_OK is -1, so a result code of 0 (RESULT_CANCELED) reads as not OK.
        return mResultCode == Activity.RESULT_OK;
    }

    /**
     * JS 页面的结果没有请求码，任何请求码都算
     */
    public boolean isRequest(int requestCode) {
        return mRequestCode == 0 || mRequestCode == requestCode;
    }

    public Object getResultData() {
        return mResultData;
    }

    public String getString(String key) {
        // Non-map data, a missing key and a null value all give null.
        Object value = mResultData instanceof Map ? ((Map) mResultData).get(key) : null;
        return value == null ? null : value.toString();
    }

    public ArrayList<String> getStringArrayList(String key) {
        Object value = mResultData instanceof Map ? ((Map) mResultData).get(key) : null;
        // Accepts any Iterable, such as a List from a JS page. Elements are converted with
        // toString, and null elements stay null.
        if (!(value instanceof Iterable)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (Object o : (Iterable<?>) value) {
            list.add(o == null ? null : o.toString());
        }
        return list;
    }

    /**
     * 取走结果，之后 getResult 返回 null
     */
    public void clear() {
        EasyOpenUtil.removeResult(mKey, this);
    }
}
