/*
 * Shows one non-cancelable ProgressDialog per manager, created at the first show and reused;
 * showing again while it is visible only updates its title and message.
 */
package com.solvero.appbase.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 默认的加载框：一个不可取消的 ProgressDialog
 */
public class DefaultLoadingDialogManager implements ILoadingDialog {

    private final Context mContext;

    private ProgressDialog mDialog;

    public DefaultLoadingDialogManager(Context context) {
        mContext = context;
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null, "加载中...");
    }

    @Override
    public void showLoadingDialog(String title, String message) {
        // A finishing activity gets no dialog; a context that is not an Activity skips this check.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setCancelable(false);
        }
        mDialog.setTitle(title);
        mDialog.setMessage(message);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
