/*
 * Holds the logged-in account, parsed by Gson from the login reply. It is cached in a static field
 * backed by a JSON string in SharedPreferences. load parses the stored string only while the cache
 * is empty, and save and clear update cache and storage together, so readers after a save get the
 * same instance.
 */
package com.meltevia.che.Account;

import android.text.TextUtils;

import com.solvero.appbase.util.json.GsonUtil;
import com.solvero.appbase.util.storage.SharedPreferences;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.Constants;

/**
 * 登录的经销商账号（Account/Login 的回复），以 JSON 存在 SharedPreferences "login_model" 中
 */
public class LoginModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("merchantName")
    @Expose
    private String merchantName;
    @SerializedName("businessCity")
    @Expose
    private String businessCity;
    @SerializedName("onArea")
    @Expose
    private String onArea;
    /**
     * This is read from the JSON name isTryAccount; a missing value leaves false.
     */
    @SerializedName("isTryAccount")
    @Expose
    private boolean tryAccount;

    private static LoginModel sLoginModel;

    /**
     * 未登录返回 null
     */
    public static LoginModel load() {
        if (sLoginModel == null) {
            String json = SharedPreferences.getString(Constants.PREFERENCES_KEY.LOGIN_MODEL);
            // An empty string, which clear writes, means logged out. Unparsable JSON also gives
            // null, and because the cache stays null the next call parses again.
            if (!TextUtils.isEmpty(json)) {
                try {
                    sLoginModel = GsonUtil.getGson().fromJson(json, LoginModel.class);
                } catch (Exception e) {
                    sLoginModel = null;
                }
            }
        }
        return sLoginModel;
    }

    /**
     * 登录成功后保存
     */
    public static void save(LoginModel loginModel) {
        sLoginModel = loginModel;
        SharedPreferences.putString(Constants.PREFERENCES_KEY.LOGIN_MODEL, GsonUtil.getGson().toJson(loginModel));
    }

    public static void clear() {
        sLoginModel = null;
        SharedPreferences.putString(Constants.PREFERENCES_KEY.LOGIN_MODEL, "");
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public String getOnArea() {
        return onArea;
    }

    public boolean isTryAccount() {
        return tryAccount;
    }
}
