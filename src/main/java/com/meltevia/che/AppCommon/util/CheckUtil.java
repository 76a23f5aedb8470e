/*
 * Form validators that each return a status enum whose msg is the text to show. SUCCESS carries an
 * empty msg.
 */
package com.meltevia.che.AppCommon.util;

import android.text.TextUtils;

/**
 * 表单输入检查
 */
public class CheckUtil {

    public enum ValidateCodeStatus {
        SUCCESS(""),
        EMPTY("请输入验证码"),
        FORMAT_ERROR("验证码格式不正确");

        public String msg;

        ValidateCodeStatus(String msg) {
            this.msg = msg;
        }
    }

    public enum PasswordStatue {
        SUCCESS(""),
        EMPTY("请输入密码"),
        LENGTH_ERROR("密码长度为6-20位");

        public String msg;

        PasswordStatue(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 短信验证码：4 到 6 位数字
     */
    public static ValidateCodeStatus checkValidateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return ValidateCodeStatus.EMPTY;
        }
        // matches needs the whole string to fit. "1234" and "123456" pass, while "123", "1234567"
        // and "12a4" give FORMAT_ERROR. null and "" give EMPTY.
        return code.matches("\\d{4,6}") ? ValidateCodeStatus.SUCCESS : ValidateCodeStatus.FORMAT_ERROR;
    }

    public static PasswordStatue checkPasswordStatus(String password) {
        if (TextUtils.isEmpty(password)) {
            return PasswordStatue.EMPTY;
        }
        // Counts UTF-16 chars, so "abc123" (6 chars) passes and a 21-char password gives
        // LENGTH_ERROR.
        return password.length() >= 6 && password.length() <= 20 ? PasswordStatue.SUCCESS : PasswordStatue.LENGTH_ERROR;
    }
}
