/*
 * Wraps a Baidu LocationClient for one-off positioning and reports results as LocationData through
 * BaiduLocationCallBack. A constructor sets the options and registers an inner listener on a
 * client bound to the application context. start and stop then toggle the client, and unregister
 * detaches the listener and drops the client. The listener classifies each fix by location type,
 * adds city and province from local city data to successful ones, and maps failures to a message.
 * All client access goes through one lock.
 */
package com.meltevia.che.AppCommon.lbs.baidu;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvero.appbase.util.system.Log;
import com.meltevia.che.AppCommon.city_list.action.CityDataAction;
import com.meltevia.che.AppCommon.city_list.model.CityInfoModel;
import com.meltevia.che.AppCommon.lbs.LocationData;

import org.xutils.x;

/**
 * 百度定位sdk工具类
 *
 */
public class BaiduLocationUtil {

    /**
     * Public so callers can compare the failure message against it. It is sent for server, network
     * and criteria errors.
     */
    public static final String ERROR_NO_PERMISSION = "定位服务未打开，前往打开定位服务？";
    private LocationClient mLocationClient;
    private BaiduLocationListener mBaiduLocationListener;
    private BaiduLocationCallBack mBaiduLocationCallBack;
    private LocationClientOption mLocationClientOption;
    private LocationClientOption mDefaultLocationClientOption;

    /**
     * Serializes init, start, stop and unregister on the client and listener fields.
     */
    private final Object objLock = new Object();

    public BaiduLocationUtil(LocationClientOption option, BaiduLocationListener listener) {
        mLocationClientOption = option;
        mBaiduLocationListener = listener;
        init();
    }

    /**
     * 使用默认的定位监听器和默认定位参数
     */
    public BaiduLocationUtil(BaiduLocationCallBack baiduLocationCallBack) {
        this.mBaiduLocationCallBack = baiduLocationCallBack;
        mLocationClientOption = getDefaultLocationClientOption();
        init();
    }

    /**
     * Reuses an existing client, reapplies the option, then registers a new listener wrapping
     * whatever callback the field holds at that moment.
     */
    private void init() {
        synchronized (objLock) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(x.app());
            }
            mLocationClient.setLocOption(mLocationClientOption);
            mBaiduLocationListener = new BaiduLocationListener(mBaiduLocationCallBack);
            mLocationClient.registerLocationListener(mBaiduLocationListener);
        }
    }

    public void start() {
        synchronized (objLock) {
            // The isStarted guards make repeated start or stop calls no-ops; after unregister the
            // client is null and both do nothing.
            if(mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if(mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * Once this runs the instance cannot be reused: init is private and only the constructors call
     * it, so start and stop find a null client.
     */
    public void unregister() {
        synchronized (objLock) {
            if(mLocationClient != null && mBaiduLocationListener != null) {
                mLocationClient.unRegisterLocationListener(mBaiduLocationListener);
                mBaiduLocationListener = null;
                mBaiduLocationCallBack = null;
                mLocationClient = null;
            }
        }
    }

    private class BaiduLocationListener implements BDLocationListener {

        /**
         * The listener's own copy of the callback, captured at construction; nulling the outer
         * field in unregister does not change it.
         */
        private BaiduLocationCallBack mBaiduLocationCallBack;

        public BaiduLocationListener (BaiduLocationCallBack baiduLocationCallBack) {
            this.mBaiduLocationCallBack = baiduLocationCallBack;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location produces no callback at all.
            if (bdLocation != null) {
                boolean locationSuccess = false;
                // Only GPS, network and offline fixes count as success; any other type, including
                // unlisted ones, goes to the failure branch.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                    // GPS定位结果
                    Log.m.i("gps定位成功");
                    locationSuccess = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                    // 网络定位结果
                    Log.m.i("网络定位成功");
                    locationSuccess = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation){
                    // 离线定位结果
                    Log.m.i("离线定位成功，离线定位结果也是有效的");
                    locationSuccess = true;
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError){
                    Log.m.i("服务端网络定位失败");
                } else if(bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    Log.m.i("定位失败，请检查网络是否通畅");
                } else if(bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    Log.m.i("定位失败，一般是由于手机处于飞行模式");
                }

                //定位成功回调信息，设置相关消息
                if (locationSuccess && mBaiduLocationCallBack != null) {
                    LocationData locationData = new LocationData();
                    locationData.setLatitude(bdLocation.getLatitude());
                    locationData.setLongitude(bdLocation.getLongitude());
                    Address address = bdLocation.getAddress();
                    // The Baidu city code is mapped to a local city record; when there is no
                    // match, only the coordinates and the address are set.
                    CityInfoModel city = CityDataAction.getLocalCityInfoByBaidu(address.cityCode);
                    if (city != null) {
                        String cityName = city.getCity_name();
                        locationData.setCity_name(city.getCity_name());
                        locationData.setCity_code(String.valueOf(city.getCity_code()));
                        CityInfoModel province = CityDataAction.getProvinceByCity(city.getCity_code());
                        if(province != null) {
                            locationData.setProvince_name(province.getCity_name());
                            locationData.setProvince_code(String.valueOf(province.getCity_code()));
                            // The display name becomes province-city, e.g. province P and city C
                            // give "P-C"; with no province found it stays the city name alone.
                            cityName = province.getCity_name() + "-" + cityName;
                        }
                        locationData.setName(cityName);
                    }
                    locationData.setAddress(address.address);
                    mBaiduLocationCallBack.onLocationSuccess(locationData);
                    Log.m.i(locationData.toString());
                }

                //定位失败回调信息，设置相关消息
                if (!locationSuccess && mBaiduLocationCallBack != null) {
                    // These three types get ERROR_NO_PERMISSION; every other failure type gets a
                    // generic retry message.
                    if (bdLocation.getLocType() == BDLocation.TypeServerError
                            || bdLocation.getLocType() == BDLocation.TypeNetWorkException
                            || bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                        mBaiduLocationCallBack.onLocationFailed(ERROR_NO_PERMISSION);
                    } else {
                        mBaiduLocationCallBack.onLocationFailed("定位失败，请重试");
                    }
                }
            }
        }
    }

    /**
     * 默认定位设置
     */
    private LocationClientOption getDefaultLocationClientOption() {
        if (mDefaultLocationClientOption == null) {
            mDefaultLocationClientOption = new LocationClientOption();
            mDefaultLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            mDefaultLocationClientOption.setCoorType("bd09ll");// 是百度坐标体系
            mDefaultLocationClientOption.setScanSpan(0);//只定位一次
            mDefaultLocationClientOption.setIsNeedAddress(true);//返回当前定位地址信息
            mDefaultLocationClientOption.setIsNeedLocationDescribe(true);//获取位置描述
            mDefaultLocationClientOption.setNeedDeviceDirect(true);//返回的定位结果包含手机自身方向信息
            mDefaultLocationClientOption.setLocationNotify(false);//GPS有效时不按固定频率输出GPS结果
            mDefaultLocationClientOption.setIgnoreKillProcess(true);//stop时不杀死定位服务进程
            mDefaultLocationClientOption.setIsNeedLocationDescribe(false);//获取位置描述信息（是否针对地址）
            mDefaultLocationClientOption.setIsNeedLocationPoiList(false);//获取周边POI信息（是否针对周边地址信息）
            mDefaultLocationClientOption.SetIgnoreCacheException(false);//收集崩溃异常信息
        }
        return mDefaultLocationClientOption;
    }
}
