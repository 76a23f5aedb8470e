/*
 * Reads colors, strings, booleans and drawables through the application context from
 * AppBase.app(), so values follow the application's configuration and theme, not an activity's;
 * ContextCompat covers API levels without the context getColor and getDrawable.
 */
package com.solvero.appbase.util.common;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solvero.appbase.AppBase;

/**
 * 不需要 Context 的资源读取（用 AppBase.app()）
 */
public class ResourceUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppBase.app(), colorRes);
    }

    public static String getString(int stringRes) {
        return AppBase.app().getString(stringRes);
    }

    public static boolean getBoolean(int boolRes) {
        return AppBase.app().getResources().getBoolean(boolRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppBase.app(), drawableRes);
    }
}
