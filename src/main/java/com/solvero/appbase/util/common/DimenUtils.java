/*
 * Converts dp, sp and dimension resources to pixels with the application's display metrics, so no
 * Context is needed.
 */
package com.solvero.appbase.util.common;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.solvero.appbase.AppBase;

/**
 * 尺寸转换（使用应用的 Resources）
 */
public class DimenUtils {

    private static DisplayMetrics metrics() {
        return AppBase.app().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 1.3dp at density 1.5 gives 1.95,
        // then 2; for negative input truncation goes toward zero instead.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    public static int getDimension(int dimenRes) {
        return AppBase.app().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

}
