/*
 * Lists the runtime permissions the app asks for and offers a dialog for after a denial. The
 * dialog can send the user to the system settings page of this app.
 */
package com.meltevia.che.MainPage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.meltevia.che.AppCommon.MyAlertDialog;

/**
 * 应用需要的运行时权限
 */
public class PermisionUtils {

    // 设备信息（请求参数 uuid）和拨打电话（免费咨询、客服热线）
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * 权限被拒绝时提示，"去设置"打开本应用的设置页
     */
    public static void doRequestPermissionsDialog(final Activity activity, String message) {
        // Cancel has a null listener, so it only dismisses the dialog. Nothing is re-requested
        // here; the user has to grant the permission in system settings.
        new MyAlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI is built from this app's package name. That makes the
                        // settings action open this app's details page rather than a general list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
