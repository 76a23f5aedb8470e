package com.solvero.appbase.model.common;

/**
 * 短信验证码用途，value 作为请求字段 type 发送
 */
public enum ValidateCodeType {

    REGISTER(1),//注册

    FIND_PASSWORD(2);//找回密码

    /**
     * This number is sent as the request's type field. Changing it changes what the server
     * receives.
     */
    public final int value;

    ValidateCodeType(int value) {
        this.value = value;
    }
}
