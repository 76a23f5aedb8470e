/*
 * Static helpers for the SDK: debug logging under one tag, device and app details read from
 * Android APIs with empty-string fallbacks, and in-process broadcasts that carry their data under
 * EXTRA_DATA.
 */
package cn.jalsavel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.Serializable;

/**
 * sdk 的工具方法：日志、设备和应用信息、应用内广播
 */
public class KSUtil {

	/** 广播里数据（记录列表）的 extra 名 */
	public static final String EXTRA_DATA = "data";

	private static final String TAG = "KSSdk";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 设备的 ANDROID_ID，取不到时为 ""
	 */
	public static String getUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getOSVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 应用内广播 action，data（记录列表或 null）放在 EXTRA_DATA 里
	 */
	public static void sendBroadcast(Context context, String action, Object data) {
		Intent intent = new Intent(action);
		// data must be Serializable or null; anything else fails this cast with
		// ClassCastException. LocalBroadcastManager keeps the broadcast inside this process.
		intent.putExtra(EXTRA_DATA, (Serializable) data);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
