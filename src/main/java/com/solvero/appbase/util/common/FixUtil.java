/*
 * Finds the BaseActivity behind a view's context.
 */
package com.solvero.appbase.util.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.solvero.appbase.ui.base.BaseActivity;

public class FixUtil {

    /**
     * View 所在的 BaseActivity；不在 BaseActivity 中时返回 null
     */
    public static BaseActivity getBaseActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Unwraps ContextWrapper layers through getBaseContext, since a view can hold a wrapper,
        // such as a theme wrapper, around the activity; a non-wrapper context ends the search with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
