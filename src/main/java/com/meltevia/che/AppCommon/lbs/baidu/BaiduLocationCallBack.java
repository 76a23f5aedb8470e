package com.meltevia.che.AppCommon.lbs.baidu;

import com.meltevia.che.AppCommon.lbs.LocationData;

/**
 * 定位结果回调
 *
 */
public interface BaiduLocationCallBack {

    /**
     * 定位成功回调
     */
    void onLocationSuccess(LocationData data);

    /**
     * 定位失败回调
     */
    void onLocationFailed(String error);
}
