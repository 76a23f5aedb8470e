/*
 * Read side of EasyOpenUtil.open, used by the opened page. The constructor takes the Intent
 * extras, the request code and any HashMap of WXEventModule input data. It also resolves the
 * target class from the Intent's component name, and that class's EasyOpenAnn supplies the default
 * title. Lookups check the Intent extras first and fall back to the input data, and the typed
 * getters coerce whatever type arrives. EasyOpenUtil.setResult reads the target class and request
 * code stored here.
 */
package com.meltevia.che.AppCommon.easy_open;

import android.content.Intent;
import android.os.Bundle;

import com.solvero.weex.extend.module.WXEventModule;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 被打开页面收到的参数：EasyOpenUtil.open 放入的参数，或由 WXEventModule 打开时的 "input_data"
 */
public class EasyParams {

    private Class<?> mTargetClass;
    private int mRequestCode;
    private String mActivityTitle;
    private Bundle mExtras;
    private HashMap<String, Object> mInputData;

    EasyParams(Intent intent) {
        mExtras = intent == null ? null : intent.getExtras();
        // An empty Bundle lets every getter skip null checks when the Intent or its extras are
        // absent.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        // Is 0 when the page was not opened through EasyOpenUtil.open.
        mRequestCode = mExtras.getInt(EasyOpenUtil.EXTRA_REQUEST_CODE, 0);
        Serializable input = mExtras.getSerializable(WXEventModule.VIEW_INPUT_DATA);
        // A value of any other type under the input-data key is ignored, leaving mInputData null.
        if (input instanceof HashMap) {
            mInputData = (HashMap<String, Object>) input;
        }
        // Without a component, the class stays null and EasyOpenUtil.setResult then stores
        // nothing.
        if (intent != null && intent.getComponent() != null) {
            try {
                mTargetClass = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                mTargetClass = null;
            }
        }
        EasyOpenAnn ann = mTargetClass == null ? null : mTargetClass.getAnnotation(EasyOpenAnn.class);
        mActivityTitle = ann == null ? "" : ann.activityTitle();
    }

    Class<?> getTargetClass() {
        return mTargetClass;
    }

    int getRequestCode() {
        return mRequestCode;
    }

    /**
     * 参数 "ViewTitle" 优先，否则为 @EasyOpenAnn 的 activityTitle
     */
    public String getActivityTitle() {
        String title = getString(WXEventModule.VIEW_TITLE);
        return title != null && title.length() > 0 ? title : mActivityTitle;
    }

    public Object get(String key) {
        // Uses containsKey rather than a null test, so an extra present with a null value still
        // hides the input-data value for the same key.
        if (mExtras.containsKey(key)) {
            return mExtras.get(key);
        }
        return mInputData == null ? null : mInputData.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 值可能是 Boolean，也可能是 JS 传来的 "yes"/"true"
     */
    public boolean getBoolean(String key, boolean def) {
        // Booleans pass through unchanged. def applies only when the key is missing from both
        // sources. Any other value is true only for "true", "yes" (any case, after trimming) or
        // "1": " YES " gives true, while "no" or "2" gives false.
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return def;
        }
        String s = value.toString().trim();
        return "true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s) || "1".equals(s);
    }

    /**
     * Strings are parsed as a double and then truncated, so "12.9" gives 12 and "-3.5" gives -3.
     * Missing or unparsable values give 0, which cannot be told apart from a real 0.
     */
    public int getInt(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
