/*
 * Sends account requests through HttpClient: server-time calibration, logout, registration and
 * password reset. Registration and reset pass the caller's listener straight through, while
 * adjustSystemTime and logout wrap their own.
 */
package com.meltevia.che.Account;

import android.os.SystemClock;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.meltevia.che.AppCommon.Constants;
import com.meltevia.che.AppCommon.HttpParamsUtil;

import org.json.JSONObject;

/**
 * 账号相关的请求
 */
public class AccountAction {

    /**
     * 校准系统时间：存下 服务器时间 - elapsedRealtime，HttpParamsUtil.getAuthParams 用它算请求时间
     */
    public static void adjustSystemTime(final HttpCallBackListener listener) {
        HttpClient.post(HttpParamsUtil.systemTime(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                // A missing data object or a time of 0 leaves the stored offset untouched. For
                // example, server time 1,000,000 with elapsedRealtime 400 stores 999,600. Adding a
                // later elapsedRealtime gives the estimated server time, and device clock changes
                // do not affect it.
                long time = data == null ? 0 : data.optLong("time");
                if (time > 0) {
                    SharedPreferences.putLong(Constants.PREFERENCES_KEY.SERVETIME_DIFF,
                            time - SystemClock.elapsedRealtime());
                }
                // The listener is optional and is told only after the offset has been stored.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                if (listener != null) {
                    listener.onFailure(type, result);
                }
            }
        });
    }

    /**
     * 退出登录：通知服务器，清除本地账号
     */
    public static void logout() {
        // The request parameters are built before LoginModel.clear runs. The reply is ignored, and
        // the local account is cleared at once without waiting for the server.
        HttpClient.post(HttpParamsUtil.logout(), new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
            }
        });
        LoginModel.clear();
    }

    /**
     * 注册经销商账号：cityCode 为营业城市，bmid 为客户经理手机号
     */
    public static void doRegister(String mobile, String password, String smsCode, String cityCode, String bmid,
                                  HttpCallBackListener listener) {
        HttpClient.post(HttpParamsUtil.register(mobile, password, smsCode, cityCode, bmid), listener);
    }

    /**
     * 找回（重设）密码
     */
    public static void doResetPassword(String mobile, String password, String smsCode, HttpCallBackListener listener) {
        HttpClient.post(HttpParamsUtil.resetPassword(mobile, password, smsCode), listener);
    }
}
