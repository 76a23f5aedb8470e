/*
 * Fetches remote key-value config and stores each entry in SharedPreferences under a "chip_"
 * prefix, where the getters read it back as text. One lazily created instance does the work.
 * update adds or overwrites the keys present in a reply but never removes keys the reply lacks. A
 * read of a key that was never stored returns "".
 */
package com.solvero.appbase.model.config;

import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.solvero.appbase.util.storage.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 碎片配置：从 chip_url 拉取 data 里的各项（app_salt、https_ca……），以文本保存在 SharedPreferences。
 */
public class ChipConfigAction {

    /**
     * Receives true only when the reply carried a data object; it receives false when data is
     * missing or the request fails.
     */
    public interface UpdateChipCallBack {

        void onResult(boolean success);

    }

    /**
     * Keeps these entries apart from other keys in the same preferences.
     */
    private final static String KEY_PREFIX = "chip_";

    public final static String APP_SALT = "app_salt";

    public final static String HTTPS_CA = "https_ca";

    private static ChipConfigAction mInstance;

    private ChipConfigAction() {
    }

    public static synchronized ChipConfigAction getInstance() {
        // synchronized, so concurrent first calls still share one instance.
        if (mInstance == null) {
            mInstance = new ChipConfigAction();
        }
        return mInstance;
    }

    public String getAppSalt() {
        return getChipInfoByName(APP_SALT);
    }

    public String getHttpsCaStr() {
        return getChipInfoByName(HTTPS_CA);
    }

    /**
     * 某项配置的文本（对象、数组为其 JSON 文本），没有时为 ""
     */
    public String getChipInfoByName(String name) {
        // Example: the name app_salt reads the preference key chip_app_salt.
        return SharedPreferences.getString(KEY_PREFIX + name, "");
    }

    /**
     * 拉取配置并覆盖保存；callBack 可为 null
     */
    public void update(String url, final UpdateChipCallBack callBack) {
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        HttpClient.post(params, new HttpCallBackListener() {
            @Override
            public void onSuccess(HttpResult result) {
                JSONObject data = result.getDataAsJSONObject();
                if (data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = data.opt(key);
                        // A missing value or JSON null is stored as "". Nested objects and arrays
                        // are stored as their JSON text, and numbers and booleans as their string
                        // form.
                        SharedPreferences.putString(KEY_PREFIX + key, value == null || value == JSONObject.NULL ? "" : value.toString());
                    }
                }
                if (callBack != null) {
                    // Any data object counts as success, even one with no keys.
                    callBack.onResult(data != null);
                }
            }

            @Override
            public void onFailure(ErrorType type, HttpResult result) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        });
    }

}
