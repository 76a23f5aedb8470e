/*
 * Static shortcut that sends an info-level message through Log.m.
 */
package com.solvero.appbase.util.common;

import com.solvero.appbase.util.system.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.m.i(msg);
    }
}
