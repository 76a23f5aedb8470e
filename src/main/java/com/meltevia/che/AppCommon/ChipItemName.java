/*
 * String keys that name ChipConfig entries: the login RSA public key, the option lists behind the
 * car filters (emission, age, mileage, status, colour, level), the filter location and the sort
 * list.
 */
package com.meltevia.che.AppCommon;

/**
 * 用来存放ChipConfig参数名
 */
public class ChipItemName {
	public static final String LOGIN_RSA_KEY = "loginRSAPubKey";
	//排放
	public static final String SELECT_DATA_EMISSION = "select_data_emission";
	//车龄
	public static final String SELECT_DATA_CAR_AGE = "select_data_car_age";
	//里程数
	public static final String SELECT_DATA_CAR_MILEAGE = "select_data_car_mileage";
    //车状态
    public static final String SELECT_DATA_CAR_STATUS = "select_data_car_status";
	//颜色
	public static final String SELECT_DATA_CAR_COLOR = "select_data_car_color";
	//车等级
	public static final String SELECT_DATA_CAR_LEVEL = "select_data_car_level";

	public static final String CAR_FILTER_LOCATION = "car_filter_location";

	public static final String CAR_SORT_DATA_LIST = "car_sort_data_list";
}
