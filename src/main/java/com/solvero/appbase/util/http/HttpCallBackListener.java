/*
 * For SYSTEM failures the result holds an ErrorCode's code and message with null data.
 */
package com.solvero.appbase.util.http;

/**
 * 请求回调（主线程）
 */
public interface HttpCallBackListener {

    void onSuccess(HttpResult result);

    void onFailure(ErrorType type, HttpResult result);

}
