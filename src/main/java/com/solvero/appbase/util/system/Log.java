/*
 * Forwards info and error messages to android.util.Log under a tag fixed for each instance.
 */
package com.solvero.appbase.util.system;

/**
 * 日志；Log.m 为默认实例
 */
public class Log {

    public static final Log m = new Log("appbase");

    private final String mTag;

    public Log(String tag) {
        mTag = tag;
    }

    public void i(String msg) {
        android.util.Log.i(mTag, msg);
    }

    public void e(String msg, Throwable tr) {
        android.util.Log.e(mTag, msg, tr);
    }
}
