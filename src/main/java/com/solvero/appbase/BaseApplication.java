/*
 * Initializes xUtils, then hands this Application to AppBase with no config, so no remote config
 * is fetched at start.
 */
package com.solvero.appbase;

import android.app.Application;

import org.xutils.x;

/**
 * 应用的 Application：初始化 xUtils，并把自己交给 AppBase（之后才有 AppBase.app()）。
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        AppBase.initialize(this, null);
    }

}
