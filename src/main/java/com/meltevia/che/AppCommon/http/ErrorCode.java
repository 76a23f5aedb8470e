/*
 * Maps numeric server error codes to a message and, for the login-related codes, to a handler that
 * HttpCommonCallbackListener runs for application errors. Codes without a handler fall back to a
 * plain toast there.
 */
package com.meltevia.che.AppCommon.http;

public enum ErrorCode {

    UNKNOW(-1,"异常"),
    USER_NON_EXISTENCE(100009,"用户不存在", new OtherLoginErrorHandler()),
    OTHER_LOGIN(100012,"被踢下线", new OtherLoginErrorHandler()),//其他地方登陆顶下线
    OTHER_LOGIN_2(100020,"被踢下线", new OtherLoginErrorHandler()),
    LOGIN_TIMEOUT(100017,"登录超时", new LoginTimeoutErrorHandler()),
    REQUEST_ILLEGAL(100067,"登录失效", new LoginTimeoutErrorHandler()),

    NO_DRIVE_LIMIT(200060,"无限行政策"),
    ;

    private final int mCode;

    private final String mMsg;

    private final ErrorCodeHandler mHandler;

    ErrorCode(int code, String msg) {
        this.mCode = code;
        this.mMsg = msg;
        mHandler = null;
    }

    ErrorCode(int code, String msg, ErrorCodeHandler handler) {
        this.mCode = code;
        this.mMsg = msg;
        mHandler = handler;
    }

    public int getCode() {
        return mCode;
    }

    String getMsg() {
        return mMsg;
    }

    ErrorCodeHandler getHandler() {
        return mHandler;
    }

    /**
     * Searches all constants linearly by code and takes the first match. A code that is not listed
     * (e.g. 12345) yields UNKNOW rather than null, so callers can call getHandler without a null
     * check.
     */
    public static ErrorCode valueOf(int code){
        ErrorCode[] list = ErrorCode.values();
        ErrorCode errorCode = ErrorCode.UNKNOW;
        int length = list == null ? 0 : list.length;
        for (int i = 0; i < length; i ++) {
            if (list[i].mCode == code) {
                errorCode = list[i];
                break;
            }
        }
        return errorCode;
    }

}
