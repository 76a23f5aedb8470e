/*
 * A static facade over one private preferences file shared by the whole application. Callers read
 * and write strings and longs by key.
 */
package com.solvero.appbase.util.storage;

import android.content.Context;

import com.solvero.appbase.AppBase;

/**
 * 全应用共用的一个 SharedPreferences 文件
 */
public class SharedPreferences {

    private final static String PREFS_NAME = "appbase_prefs";

    private static android.content.SharedPreferences prefs() {
        // Looked up on every call; Android returns the same instance for the same name within a
        // process.
        return AppBase.app().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * 没有时返回 0
     */
    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously. Later reads in this process see the value at once,
        // though it may not be saved yet.
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
