/*
 * Checks a mobile number: null or empty fails; otherwise the whole string must be 1, then 3–9,
 * then nine digits, e.g. 13900000000 passes.
 */
package com.meltevia.che.MainPage.utils;

import android.text.TextUtils;

/**
 * 手机号格式检查
 */
public class PhoneFormatCheckUtils {

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneLegal(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
