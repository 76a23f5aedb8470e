/*
 * Holds one public string constant tied to a phone number.
 */
package com.solvero.appbase.util.common;

/**
 * 公共常量类
 */
public class PublicConstant {


    public static final String PHONE_NUM="ckx_PhoneNum";//电话号码


}
