/*
 * Static helpers that each report one named statistics event through StatisticsUtil. Some first
 * collect string parameters into a map, and the others use the overload without one.
 */
package com.meltevia.che.MainPage.utils;

import android.content.Context;

import com.solvero.appbase.util.common.StatisticsUtil;
import com.meltevia.che.MainPage.sellcar.SellCarTenderRecordFilterManager;

import java.util.HashMap;

public class EventMethod {

    //登录（验证码是一次性凭证，不上报）
    public static void login(Context context, String phone, String code) {
        // Only the phone number goes into the event; the code argument is accepted but not added
        // to the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        StatisticsUtil.eventStatistics(context, "login", map);
    }

    //查看成交列表
    public static void lookTransactionHistory(Context context, String phone, SellCarTenderRecordFilterManager filterManager) {
        // filterManager is dereferenced directly, so a null manager throws before any event is
        // sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("regDate",filterManager.getCarTime());
        map.put("carType",filterManager.getCarTypeShowText());
        StatisticsUtil.eventStatistics(context, "lookTransactionHistory", map);
    }

    //免费咨询
    public static void freeConsultation(Context context) {
        // Events with no parameters use the two-argument overload and build no map.
        StatisticsUtil.eventStatistics(context,"freeConsultation");
    }

    //高价卖车
    public static void highPriceSellCar(Context context, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone",phone);
        StatisticsUtil.eventStatistics(context, "highPriceSellCar", map);
    }

    //在线估价
    public static void onlineEvaluation(Context context) {
        StatisticsUtil.eventStatistics(context,"onlineEvaluation");
    }

    //本车估价
    public static void onCarEvaluation(Context context) {
        StatisticsUtil.eventStatistics(context, "onCarEvaluation");
    }

}
