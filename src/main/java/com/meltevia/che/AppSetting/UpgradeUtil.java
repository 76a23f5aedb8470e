/*
 * Version-upgrade flow. upgradeBtnClicked shows a loading dialog, posts the upgrade request, and
 * passes the parsed UpgradeModel to show. show either toasts that the app is current (manual
 * checks only) or opens a dialog whose confirm button opens the download URL with ACTION_VIEW.
 * sUpgradeModel holds a model fetched elsewhere, so another screen can pass it to show with manual
 * false.
 */
package com.meltevia.che.AppSetting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.HttpClient;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.HttpParamsUtil;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.http.HttpCommonCallbackListener;

/**
 * 版本升级：启动时取到的升级信息由首页显示；"检查更新"按钮手动检查
 */
public class UpgradeUtil {

    /**
     * 启动页取到的升级信息，首页 onResume 时显示一次
     */
    public static UpgradeModel sUpgradeModel;

    /**
     * 检查更新按钮
     */
    public static void upgradeBtnClicked(final BaseActivity activity, final boolean manual) {
        activity.getLoadingDialogManager().showLoadingDialog("检查更新", "正在检查新版本...");
        HttpClient.post(HttpParamsUtil.upgrade(), new HttpCommonCallbackListener(activity) {
            @Override
            public void onSuccess(HttpResult result) {
                // Only the success path is overridden here, so closing the loading dialog on
                // failure depends on HttpCommonCallbackListener.
                activity.getLoadingDialogManager().closeLoadingDialog();
                show(activity, manual, result.getDataAsModel(UpgradeModel.class));
            }
        });
    }

    /**
     * 有新版本时弹框；没有新版本只在手动检查时提示
     */
    public static void show(final BaseActivity activity, boolean manual, final UpgradeModel model) {
        // A null model is handled like one without an update: silent for automatic checks, a toast
        // for manual ones.
        if (model == null || !model.hasNew) {
            if (manual) {
                Toast.s("已是最新版本");
            }
            return;
        }
        new MyAlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(model.content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no url, confirming does nothing in this handler.
                        if (TextUtils.isEmpty(model.url)) {
                            return;
                        }
                        try {
                            // ACTION_VIEW hands the URL to whatever app handles it. If no app can,
                            // ActivityNotFoundException is caught and turned into a toast instead
                            // of a crash.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.s("无法打开下载地址");
                        }
                    }
                })
                .show();
    }
}
