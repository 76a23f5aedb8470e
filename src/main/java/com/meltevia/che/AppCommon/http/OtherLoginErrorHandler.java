/*
 * Handles being logged in elsewhere (two codes) and a nonexistent user with one non-cancelable
 * alert. Either button clears the stored login, finishes every activity and restarts at
 * SplashActivity.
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

class OtherLoginErrorHandler extends ErrorCodeHandler{
    /**
     * Static and separate from LoginTimeoutErrorHandler's reference, so repeat failures for these
     * codes reuse the one dialog already showing.
     */
    private static SoftReference<Dialog> mDialogSoftReference;

    @Override
    public boolean deal(final Context context, HttpResult result) {
        // A dialog still on screen means the error is already being shown, so return handled.
        if (mDialogSoftReference != null) {
            Dialog dialog = mDialogSoftReference.get();
            if(dialog != null &&dialog.isShowing()){
                return true;
            }
        }

        // The context is held softly in the button callbacks; if it has been collected, only the
        // login is cleared.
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
        // Not cancelable, so the user can leave the dialog only through a button.
        d.setCancelable(false);
        mDialogSoftReference = new SoftReference<>(d);
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reset on dismissal so a later failure can show a new dialog.
                mDialogSoftReference = null;
            }
        });
        // Returning true stops the caller's fallback toast.
        return true;
    }
}
