package com.solvero.appbase;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.common.DbVersion;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.system.Log;

import java.io.File;
import java.util.HashMap;

/**
 * 基础库入口：持有 Application 与初始化配置（config_info、web_base、chip_url），准备 app_config.db。
 */
public class AppBase {

    public final static String CONFIG_INFO = "config_info";

    public final static String WEB_BASE = "web_base";

    public final static String CHIP_URL = "chip_url";

    private static Application mApp;

    private static final HashMap<String, Object> mConfig = new HashMap<>();

    public static Application app() {
        return mApp;
    }

    /**
     * 保存 Application 与配置；配置里有 chip_url 时拉取一次碎片配置（app_salt、https_ca）
     */
    public static void initialize(Application app, HashMap<String, Object> config) {
        mApp = app;
        if (config == null) {
            return;
        }
        mConfig.putAll(config);
        Object chipUrl = config.get(CHIP_URL);
        if (chipUrl != null && !TextUtils.isEmpty(chipUrl.toString())) {
            ChipConfigAction.getInstance().update(chipUrl.toString(), null);
        }
    }

    public static Object getConfig(String key) {
        return mConfig.get(key);
    }

    /**
     * 本地 Weex JS 文件目录（以分隔符结尾，调用方直接拼接文件名）
     */
    public static String getJSFilesPath() {
        return new File(mApp.getFilesDir(), "weex").getAbsolutePath() + File.separator;
    }

    public static boolean isLocalJSFileReady(String jsFile) {
        return !TextUtils.isEmpty(jsFile) && new File(getJSFilesPath() + jsFile).isFile();
    }

    /**
     * 远程 JS 包清单（config_info）没有加载，因此没有已就绪的远程包
     */
    public static boolean isRemoteJSFileReady(String jsFile) {
        return false;
    }

    /**
     * 在后台线程打开（首次则创建）app_config.db 并写入版本行，完成后向 handler 发送 what == 1
     */
    public static void initConfigDb(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DbUtil db = AppConfigDbManager.getAppConfigDb();
                    if (db.findFirst(DbVersion.class, "") == null) {
                        db.save(new DbVersion(1));
                    }
                } catch (RuntimeException e) {
                    Log.m.e("app_config.db 初始化失败", e);
                }
                handler.sendEmptyMessage(1);
            }
        }, "init-config-db").start();
    }

}
