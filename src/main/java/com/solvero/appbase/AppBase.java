/*
 * Holds process-wide state for the base library: the Application, a copy of the start-up config,
 * and the set of JS bundle names the server reports. initialize has to run first, since app() and
 * getJSFilesPath use the stored Application. initialize registers the Weex event module and may
 * start two background fetches, one for chip config and one for the server's JS file list. A JS
 * file is checked either in the local weex folder or against that list. initConfigDb prepares the
 * config database off the main thread and reports back through a Handler.
 */
package com.solvero.appbase;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.util.common.AppConfigDbManager;
import com.solvero.appbase.util.common.DbVersion;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.DbUtil;
import com.solvero.appbase.util.system.Log;
import com.solvero.weex.extend.module.WXEventModule;
import com.taobao.weex.WXSDKEngine;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 基础库入口：持有 Application 与初始化配置（config_info、web_base、chip_url），注册 Weex 模块，
 * 读取 Weex 配置（服务器上已有的 JS 包），准备 app_config.db。
 */
public class AppBase {

    public final static String CONFIG_INFO = "config_info";

    public final static String WEB_BASE = "web_base";

    public final static String CHIP_URL = "chip_url";

    private static Application mApp;

    /**
     * Copy of the config passed to initialize; putAll adds keys and overwrites equal ones, but
     * never removes any.
     */
    private static final HashMap<String, Object> mConfig = new HashMap<>();

    // 服务器上已有的 JS 包（config_info 回复的 files）
    private static final Set<String> mRemoteJSFiles = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Null until initialize has run.
     */
    public static Application app() {
        return mApp;
    }

    /**
     * 保存 Application 与配置，向 Weex 注册页面调用的模块；配置里有 chip_url 时拉取一次碎片配置
     * （app_salt、https_ca），有 config_info 时拉取一次 Weex 配置
     */
    public static void initialize(Application app, HashMap<String, Object> config) {
        mApp = app;
        // The event module is registered even when config is null, which is what BaseApplication
        // passes.
        WXSDKEngine.registerModule("event", WXEventModule.class);
        if (config == null) {
            return;
        }
        mConfig.putAll(config);
        Object chipUrl = config.get(CHIP_URL);
        // A value that is null or whose text is empty counts as absent, so no request is made.
        if (chipUrl != null && !TextUtils.isEmpty(chipUrl.toString())) {
            // No callback is given, so the result of this fetch is not reported anywhere.
            ChipConfigAction.getInstance().update(chipUrl.toString(), null);
        }
        Object configInfo = config.get(CONFIG_INFO);
        if (configInfo != null && !TextUtils.isEmpty(configInfo.toString())) {
            updateJSFilesConfig(configInfo.toString());
        }
    }

    /**
     * Weex 配置的 data.files：服务器上已有的 JS 包的文件名；拉取失败时保留原来的
     */
    private static void updateJSFilesConfig(String url) {
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        HttpClient.post(params, new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                JSONArray files = data == null ? null : data.optJSONArray("files");
                // The set is replaced only when the reply carries a files array; a reply without
                // one, or a failed request, leaves the previous names in place.
                if (files != null) {
                    mRemoteJSFiles.clear();
                    for (int i = 0; i < files.length(); i++) {
                        // optString turns a non-string element into its text form.
                        mRemoteJSFiles.add(files.optString(i));
                    }
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
            }
        });
    }

    public static Object getConfig(String key) {
        return mConfig.get(key);
    }

    /**
     * 本地 Weex JS 文件目录（以分隔符结尾，调用方直接拼接文件名）
     */
    public static String getJSFilesPath() {
        // Returns the app's files directory plus weex and a trailing separator, for example <files
        // dir>/weex/; the folder is not created here.
        return new File(mApp.getFilesDir(), "weex").getAbsolutePath() + File.separator;
    }

    public static boolean isLocalJSFileReady(String jsFile) {
        // A null or empty name gives false before any file check, and a directory with that name
        // also gives false.
        return !TextUtils.isEmpty(jsFile) && new File(getJSFilesPath() + jsFile).isFile();
    }

    /**
     * Weex 配置里列出了该 JS 包
     */
    public static boolean isRemoteJSFileReady(String jsFile) {
        // Exact name match against the last fetched list; false until a fetch has succeeded.
        return mRemoteJSFiles.contains(jsFile);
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
                    // The version row is written only when none exists yet, so later starts leave
                    // it unchanged.
                    if (db.findFirst(DbVersion.class, "") == null) {
                        db.save(new DbVersion(1));
                    }
                } catch (RuntimeException e) {
                    Log.m.e("app_config.db 初始化失败", e);
                }
                // Sent in every outcome; the message arrives on the handler's own thread.
                handler.sendEmptyMessage(1);
            }
        }, "init-config-db").start();
    }

}
