/*
 * Serializable value holder for one located place, filled field by field through setters; it has
 * no getters. toString renders all eight fields in one line. Because it is Serializable, it can be
 * passed to EasyOpenUtil.open, which forwards only Serializable params.
 */
package com.meltevia.che.AppCommon.lbs;

import java.io.Serializable;

/**
 * 一次定位的结果：经纬度、城市与省份（名称、编码）、显示名、地址
 */
public class LocationData implements Serializable {

    /**
     * Both default to 0.0 when never set, which cannot be told apart from a real 0 coordinate.
     */
    private double latitude;
    private double longitude;
    private String city_name;
    private String city_code;
    private String province_name;
    private String province_code;
    private String name;
    private String address;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "LocationData{latitude=" + latitude + ", longitude=" + longitude + ", city_name='" + city_name
                + "', city_code='" + city_code + "', province_name='" + province_name + "', province_code='"
                + province_code + "', name='" + name + "', address='" + address + "'}";
    }
}
