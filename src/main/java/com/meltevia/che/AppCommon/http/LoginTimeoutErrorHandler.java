/*
 * Handles the login-timeout and invalid-login codes with one non-cancelable alert. Either button
 * clears the stored login, finishes all activities and reopens SplashActivity.
 */
package com.meltevia.che.AppCommon.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solvero.appbase.ui.base.ActivityCollector;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.Account.LoginModel;
import com.meltevia.che.AppCommon.MyAlertDialog;
import com.meltevia.che.AppCommon.easy_open.EasyOpenUtil;
import com.meltevia.che.MainMenu.SplashActivity;

import java.lang.ref.SoftReference;

class LoginTimeoutErrorHandler extends ErrorCodeHandler {
    /**
     * Static, so one reference is shared across calls; this is how repeated failures from
     * concurrent requests collapse into a single dialog.
     */
    private static SoftReference<Dialog> mDialogSoftReference;

    @Override
    public boolean deal(final Context context, HttpResult result) {
        // If the previous dialog is still showing, report the error as handled without stacking
        // another.
        if (mDialogSoftReference != null) {
            Dialog dialog = mDialogSoftReference.get();
            if(dialog != null &&dialog.isShowing()){
                return true;
            }
        }

        // The button callbacks hold the context softly; if it has been collected, they only clear
        // the login.
        final SoftReference<Context> contextSoft = new SoftReference<>(context);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage(result.getMsg());
        builder.setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginModel.clear();
                Context c= contextSoft.get();
                if (c != null) {
                    ActivityCollector.finishAll();
                    EasyOpenUtil.open(c, SplashActivity.class);
                }
            }
        });
        builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginModel.clear();
                Context c= contextSoft.get();
                if (c != null) {
                    ActivityCollector.finishAll();
                    EasyOpenUtil.open(c, SplashActivity.class);
                }
            }
        });
        Dialog d = builder.show();
        d.setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled so the user must pick a button, and both buttons log
        // out.
        d.setCancelable(false);
        mDialogSoftReference = new SoftReference<>(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference here lets the next failure show a fresh dialog.
                mDialogSoftReference = null;
            }
        });
        // Always returns true, so callers never fall back to a toast for these codes.
        return true;
    }
}
