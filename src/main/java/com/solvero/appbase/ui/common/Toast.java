/*
 * Static helpers that show a short (s) or long (l) toast through the application object from
 * AppBase.app(), so callers need no Context.
 */
package com.solvero.appbase.ui.common;

import android.text.TextUtils;

import com.solvero.appbase.AppBase;

/**
 * 应用级 Toast，不需要 Context
 */
public class Toast {

    public static void s(String text) {
        show(text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void l(String text) {
        show(text, android.widget.Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // Empty or null text, or no application object yet, shows nothing.
        if (TextUtils.isEmpty(text) || AppBase.app() == null) {
            return;
        }
        android.widget.Toast.makeText(AppBase.app(), text, duration).show();
    }

}
