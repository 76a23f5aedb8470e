/*
 * Wraps the analytics and push lifecycle calls for activities and fragments, records named events,
 * and builds a device identifier. Activity resume and pause forward to MobclickAgent and
 * JPushInterface, and page start and end are skipped for one home activity matched by its full
 * class name. getDeviceInfo uses checkPermission before reading the telephony id. It then falls
 * back to a MAC address read from sysfs and then to ANDROID_ID, and returns them as a JSON string,
 * or null on error. The create and start-main hooks do nothing.
 */
package com.solvero.appbase.util.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户统计util
 */
public class StatisticsUtil {
    /**
     * Event ids meant for the event argument of eventStatistics.
     */
    public static final String EVENR_LOGIN="login";//登录事件
    public static final String EVENT_FREECONSULTATION="freeConsultation";//免费咨询
    public static final String EVENT_LOOK_RECORD="lookTransactionHistory";//查看交易记录
    public static final String EVENT_ONLINE_EVALUATE="onlineEvaluation";//在线评估
    public static final String EVENT_CAR_EVALUATE="onCarEvaluation";//到店评估
    public static final String EVENT_GIGH_PRICE="highPriceSellCar";//高价卖车
    public static final String EVENT_API_TIME_COSE="apiTimeCostEvent";//api耗时

    /**
     * Empty hook, so calling it has no effect.
     */
    public static void activityCreateStatistics(Activity activity){

    }

    public static void activityResumeStatistics(Activity activity){

            // The match is on the full class name string, so renaming or moving that activity
            // class would bring it back into page tracking.
            if (!"com.meltevia.che.MainPage.HomeActivity".equals(activity.getClass().getName())) {
                //首页不做页面统计
                MobclickAgent.onPageStart(activity.getClass().getName());
            }
            // Session resume is reported for every activity, the home one included; it pairs with
            // onPause in activityPauseStatistics.
            MobclickAgent.onResume(activity);
        Log.e("activityMobclickAgent= ", "" + activity.getClass().getName());
        JPushInterface.onResume(activity);
    }

    public static void activityPauseStatistics(Activity activity){
            // Uses the same name and the same condition as the resume path, so each page start
            // gets a matching page end.
            if (!"com.meltevia.che.MainPage.HomeActivity".equals(activity.getClass().getName())) {
                //首页不做页面统计
                MobclickAgent.onPageEnd(activity.getClass().getName());
            }

            MobclickAgent.onPause(activity);
        Log.e("activityMobclickAgent= ", "" + activity.getClass().getName());
        JPushInterface.onPause(activity);
    }

    /**
     * Fragments get page start and end only, with no home exclusion and no session resume or pause
     * call.
     */
    public static void fragmentResumeStatistics(Fragment fragment){
            MobclickAgent.onPageStart(fragment.getClass().getName());
        Log.e("fragmentMobclickAgent= ", "" + fragment.getClass().getName());
    }

    public static void fragmentPauseStatistics(Fragment fragment){
            MobclickAgent.onPageEnd(fragment.getClass().getName());
        Log.e("fragmentMobclickAgent= ", "" + fragment.getClass().getName());
    }

    public static void activityStartMain(Activity activity){

    }

    public static void eventStatistics(Context context, String event){
            MobclickAgent.onEvent(context, event);
    }

    public static void eventStatistics(Context context, String event, HashMap<String, String> hashMap){
            MobclickAgent.onEvent(context, event, hashMap);
    }


    /**
     * time is sent as the event's numeric value through onEventValue.
     */
    public static void eventStatistics(Context context, String event, HashMap<String, String> hashMap,int time){
            MobclickAgent.onEventValue(context, event, hashMap,time);
    }




    /*************************android 6.0 权限处理******************************/
    /**
     * 检查指定的权限是否可用
     * @param context
     * @param permission 权限
     * @return true：表示可以使用
     */
    public static boolean checkPermission(Context context,
                                          String permission) {
        boolean result = false;
        // On API 23 and above, checkSelfPermission is looked up and called by reflection, and any
        // reflection failure counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission",
                        String.class);
                int grantResult = (Integer) method
                        .invoke(context, permission);
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23, the package manager is asked about the app's own package.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }


    /**
     * 获取设备device_id mac_id
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // Without READ_PHONE_STATE, the telephony id stays null and the fallbacks below decide
            // the id.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            String mac = null;
            FileReader fstream = null;
            try {
                // wlan0 is tried first and eth0 second; if eth0 is missing too, the exception
                // reaches the outer catch and the method returns null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line is read; on a read error mac stays null.
                    mac = in.readLine();
                } catch (IOException e) {
                    // 读取失败时mac保持为null
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            json.put("mac", mac);

            // The id falls back in order from telephony id to MAC to ANDROID_ID; for example, with
            // no permission and no MAC line the result is ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            // Produces an object with mac and device_id keys; any exception above returns null
            // instead.
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
