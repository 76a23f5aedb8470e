/*
 * Opens activities and hands results back to the opener without onActivityResult. open reads the
 * target's EasyOpenAnn and redirects to LoginActivity when login is required and no LoginModel is
 * stored. Otherwise it tags the Intent with a fresh request code and maps positional params onto
 * the annotation's paramsKey names. The opened page builds EasyParams from its Intent and calls
 * setResult, which stores an EasyResult in a static map keyed by its own class. The opener later
 * takes the result with getAndClearResult and checks isRequest against the code it kept.
 */
package com.meltevia.che.AppCommon.easy_open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvero.appbase.AppBase;
import com.solvero.weex.extend.module.WXEventModule;
import com.meltevia.che.Account.LoginActivity;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.Config;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 打开页面：按目标页面 @EasyOpenAnn 的 paramsKey 放入参数，返回请求码；页面用 setResult 回传结果
 */
public final class EasyOpenUtil {

    /**
     * Intent extra that carries the request code; EasyParams reads it back under the same key.
     */
    static final String EXTRA_REQUEST_CODE = "easy_open_request_code";

    /**
     * Process-wide counter, pre-incremented, so the first code is 1. 0 is left for results that
     * have no request code.
     */
    private static int sRequestCode = 0;

    // 每个页面类 / JS 文件最近一次的结果
    private static final HashMap<Object, EasyResult> sResults = new HashMap<>();

    private EasyOpenUtil() {
    }

    public static int open(Context ctx, Class<? extends Activity> target, Object... params) {
        EasyOpenAnn ann = target.getAnnotation(EasyOpenAnn.class);
        // The redirect goes through open itself, so LoginActivity's own annotation is applied. The
        // returned code belongs to the login page, and the given params are dropped.
        if (ann != null && ann.needLogin() && LoginModel.load() == null) {
            return open(ctx, LoginActivity.class);
        }
        if (ctx == null) {
            ctx = AppBase.app();
        }
        int requestCode = ++sRequestCode;
        Intent intent = new Intent(ctx, target);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        String[] keys = ann == null ? new String[0] : ann.paramsKey();
        // Params are paired with keys by position, up to the shorter of the two arrays, and
        // non-Serializable values are skipped. For example, with CarsListActivity's keys
        // {"ViewTitle","filter_name"}, open(ctx, CarsListActivity.class, "A", "f") puts
        // ViewTitle="A" and filter_name="f", and a third param would be ignored.
        for (int i = 0; params != null && i < params.length && i < keys.length; i++) {
            if (params[i] instanceof Serializable) {
                intent.putExtra(keys[i], (Serializable) params[i]);
            }
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        return requestCode;
    }

    /**
     * 按 JS 文件名打开页面（WXEventModule 映射到本地页面或 Weex 页面），params 为页面的输入数据
     */
    public static int open(Context ctx, String jsFile, HashMap<String, Object> params) {
        if (ctx == null) {
            ctx = AppBase.app();
        }
        new WXEventModule().openURLFromLocalView(ctx, Config.getWeexBaseUrl(), jsFile, params);
        // JS pages get no request code. Their results are built with 0, which EasyResult.isRequest
        // matches against any code.
        return 0;
    }

    public static EasyParams createEasyParams(Intent intent) {
        return new EasyParams(intent);
    }

    public static void setResult(EasyParams params, int resultCode, Object resultData) {
        if (params == null || params.getTargetClass() == null) {
            return;
        }
        // Only one result per target class is kept, so a newer result replaces an unread older
        // one.
        sResults.put(params.getTargetClass(),
                new EasyResult(params.getTargetClass(), params.getRequestCode(), resultCode, resultData));
    }

    public static EasyResult getResult(Class<?> target) {
        return sResults.get(target);
    }

    public static EasyResult getAndClearResult(Class<?> target) {
        // Removes unconditionally, so a second reader gets null.
        return sResults.remove(target);
    }

    /**
     * JS 页面的结果是它的输出数据（WXEventModule.setURLOutputData），有数据即为成功
     */
    public static EasyResult getAndClearResult(String jsFile) {
        WXEventModule module = new WXEventModule();
        HashMap<String, Object> data = module.getURLOutputData(jsFile);
        if (data == null) {
            return null;
        }
        // The output data is removed once read, so each JS result is delivered only once.
        module.removeURLOutputData(jsFile);
        return new EasyResult(jsFile, 0, Activity.RESULT_OK, data);
    }

    /**
     * Removes the entry only if it is still this exact result. Clearing a stale EasyResult
     * therefore does not drop a newer one stored for the same key.
     */
    static void removeResult(Object key, EasyResult result) {
        if (sResults.get(key) == result) {
            sResults.remove(key);
        }
    }
}
