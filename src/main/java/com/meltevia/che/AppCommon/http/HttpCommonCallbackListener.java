/*
 * Base HTTP callback that turns failures into user feedback. onFailure sends application errors
 * through ErrorCode's per-code handlers, falling back to the onUnDealError toast. Every other type
 * goes to onSystemError, which toasts and, on a certificate error, starts at most one chip
 * configuration refresh at a time. Afterwards it closes the loading dialog when the context is a
 * BaseActivity. Subclasses supply the success side and may override onSystemError or
 * onUnDealError.
 */
package com.meltevia.che.AppCommon.http;

import android.content.Context;

import com.solvero.appbase.model.config.ChipConfigAction;
import com.solvero.appbase.ui.base.BaseActivity;
import com.solvero.appbase.ui.common.Toast;
import com.solvero.appbase.util.http.ErrorType;
import com.solvero.appbase.util.http.HttpCallBackListener;
import com.solvero.appbase.util.http.HttpResult;
import com.meltevia.che.AppCommon.UrlUtil;

import java.lang.ref.SoftReference;

/**
 * 类名：HttpCommonCallbackListener
 *
 * 功能描述：通用的回调（提示信息统一）
 */
public abstract class HttpCommonCallbackListener implements HttpCallBackListener {

    /**
     * Held softly so a pending request does not keep the activity alive; every use must tolerate
     * null.
     */
    private SoftReference<Context> mContextSoft;
    /**
     * Static, so it is shared by every listener. While a refresh is in flight, further certificate
     * errors only toast; the flag is cleared only in the update callback.
     */
    private static boolean sUpdateChipLoading;

    public HttpCommonCallbackListener(Context c) {
        mContextSoft = new SoftReference<>(c);
    }

    @Override
    public void onFailure(ErrorType type, HttpResult result) {
        switch (type) {
            case APPLICATION:
                onApplicationError(result);
                break;
            case SYSTEM:
                onSystemError(result);
                break;
            default:
                onSystemError(result);
                break;
        }

        // Runs after either error branch, so the loading dialog closes even when a handler has
        // just shown its own dialog.
        Context context = mContextSoft.get();
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).getLoadingDialogManager().closeLoadingDialog();
        }
    }

    protected void onSystemError(HttpResult result) {
        switch (com.solvero.appbase.util.http.ErrorCode.valueOf(result.getCode())) {
            case CERT_ERROR:
                Toast.l(result.getMsg());
                if (sUpdateChipLoading) {
                    return;
                }
                sUpdateChipLoading = true;
                ChipConfigAction.getInstance().update(UrlUtil.gainChip, new ChipConfigAction.UpdateChipCallBack() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        sUpdateChipLoading = false;
                    }
                });
                break;
            default:
                Toast.l(result.getMsg());
                break;
        }
    }

    private void onApplicationError(HttpResult result) {
        ErrorCode error = ErrorCode.valueOf(result.getCode());
        ErrorCodeHandler handler = error.getHandler();
        Context context = mContextSoft.get();
        // Falls back to the toast when the code has no handler (e.g. 200060), the context was
        // collected, or deal reports false.
        if (handler == null || context == null || !handler.deal(context, result)) {
            onUnDealError(result);
        }
    }

    /**
     * 未处理错误
     */
    protected void onUnDealError(HttpResult result) {
        Toast.l(result.getMsg());
    }

}
