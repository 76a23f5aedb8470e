/*
 * Keeps a static list of live activities in the order they were added, so the last element is
 * treated as the top page. BaseActivity adds and removes itself. The finish helpers that loop over
 * all pages iterate over a copy, so removing entries during the loop is allowed. Access is
 * unsynchronized and relies on lifecycle calls arriving on the main thread.
 */
package com.solvero.appbase.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的 Activity 栈（BaseActivity 在 onCreate 加入、onDestroy 移除）
 */
public class ActivityCollector {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static boolean hasActivity(Activity activity) {
        return sActivities.contains(activity);
    }

    /**
     * 有没有这个类的页面开着（未在关闭中）
     */
    public static boolean hasActivity(Class<? extends Activity> cls) {
        for (Activity activity : sActivities) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void finishAll() {
        // The list is cleared at once instead of waiting for each onDestroy; each later
        // removeActivity then finds nothing to remove.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }

    /**
     * 关闭除首页外的所有页面
     */
    public static void finishRemainHomeActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            // A page is kept only if it is a BaseActivity whose isHomeActivity returns true; any
            // other Activity is finished.
            if (!(activity instanceof BaseActivity && ((BaseActivity) activity).isHomeActivity())) {
                activity.finish();
                sActivities.remove(activity);
            }
        }
    }

    /**
     * 关闭最上面的 n 个页面
     */
    public static void finishTopNViews(int n) {
        // Pops from the end. With four entries and n = 2, the last two added are finished. An n
        // larger than the list stops when the list is empty, and n <= 0 finishes nothing.
        for (int i = 0; i < n && !sActivities.isEmpty(); i++) {
            sActivities.remove(sActivities.size() - 1).finish();
        }
    }

}
