package com.meltevia.che.AppCommon.share;

/**
 * 分享的内容类型（HttpParamsUtil.share 的 type 参数）
 */
public enum ShareType {
    ;

    /**
     * Fixed per constant and read directly as the request's type value.
     */
    public final int type;

    ShareType(int type) {
        this.type = type;
    }
}
