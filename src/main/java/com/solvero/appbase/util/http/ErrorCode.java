/*
 * Client-side failure codes, each paired with its message text.
 */
package com.solvero.appbase.util.http;

/**
 * SYSTEM 类错误的 code（与服务器业务 code 分开）
 */
public enum ErrorCode {

    UNKNOW(-1, "网络异常，请稍后重试"),

    CERT_ERROR(-2, "证书校验失败，请稍后重试");

    private final int mCode;

    private final String mMsg;

    ErrorCode(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * 找不到时返回 UNKNOW，不会返回 null
     */
    public static ErrorCode valueOf(int code) {
        // Linear scan over the constants: -2 gives CERT_ERROR, while any server code such as 5
        // falls back to UNKNOW. Overloads the enum's generated valueOf(String).
        for (ErrorCode errorCode : values()) {
            if (errorCode.mCode == code) {
                return errorCode;
            }
        }
        return UNKNOW;
    }
}
