/*
 * Reads facts about the device and the app from the application context: screen size in pixels,
 * version name, a device identifier and the kind of active network. The identifier prefers
 * ANDROID_ID. Otherwise it falls back to a random UUID kept in the shared preferences file, so it
 * stays the same across launches.
 */
package com.solvero.appbase.util.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.solvero.appbase.AppBase;
import com.solvero.appbase.util.storage.SharedPreferences;

import java.util.UUID;

public class SystemUtil {

    /**
     * 当前网络类型
     */
    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    private final static String KEY_DEVICE_ID = "appbase_device_id";

    public static int getScreenWidth() {
        return AppBase.app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppBase.app().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName() {
        try {
            return AppBase.app().getPackageManager().getPackageInfo(AppBase.app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a failed lookup of the app's own package.
            return "";
        }
    }

    /**
     * 设备标识：新系统上应用读不到 IMEI，用 ANDROID_ID；没有时用首次生成并保存的 UUID
     */
    public static String getIMEI() {
        String id = Settings.Secure.getString(AppBase.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SharedPreferences.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // Dashes are stripped, which leaves a 32-character hex id.
            id = UUID.randomUUID().toString().replace("-", "");
            // Saved so that every later call returns the same fallback id.
            SharedPreferences.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static NetworkType checkNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppBase.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity manager and no active network both end up as NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Every connected type other than WIFI, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
