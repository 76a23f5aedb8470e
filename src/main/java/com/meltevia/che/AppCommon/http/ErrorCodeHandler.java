/*
 * Per-code error handler contract: true means handled, false lets the caller show the default
 * toast.
 */
package com.meltevia.che.AppCommon.http;

import android.content.Context;

import com.solvero.appbase.util.http.HttpResult;

abstract class ErrorCodeHandler {

    /**
     * 用于处理业务异常的方法，如果未处理错误，返回false，否则true
     */
    public abstract boolean deal(Context context, HttpResult result);

}
