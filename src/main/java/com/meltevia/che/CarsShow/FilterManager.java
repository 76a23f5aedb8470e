/*
 * Holds the current filter and sort choices for one named car list and turns them into request
 * parameter strings. getInstance keeps one manager per name in a shared map, and the constructor
 * fixes a type code from that name. Screens push selections in through the set methods, or through
 * init for several at once. The get methods build JSON parameters, mostly lists of id/value pairs
 * made from IdValueModel. The init-prefixed methods copy stored state back into a FilterItemModel
 * and need the matching setter to have run first. clearInstance swaps in a blank manager under the
 * same name.
 */
package com.meltevia.che.CarsShow;

import android.text.TextUtils;

import com.solvero.appbase.util.common.ParserUtil;
import com.solvero.appbase.util.json.JsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meltevia.che.AppCommon.car_abbr_list.model.CheckedCarAbbrInfo;
import com.meltevia.che.AppCommon.car_list.model.CheckedCarInfo;
import com.meltevia.che.CarsShow.item_ui.FilterItemViewHolder.FilterItemModel;
import com.meltevia.che.PersonInfo.custom_car.BusinessAreaActivity.CheckedBusinessAreaInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车源城：筛选逻辑处理类
 * <p>
 * 各种筛选操作或者state值的操作全部请在这个类中实现
 */

public class FilterManager {

    /**
     * Names accepted by getInstance and the constructor; the constructor maps some of them to a
     * type code, and CARS_SHOW_CUSTOM, ADD_CUSTOM_CAR and any other name get an empty one.
     */
    public static final String CARS_SHOW_CUSTOM = "cars_show_custom";
    public static final String CARS_SHOW_MAY_LOVE_ALL = "cars_show_may_love_all";
    public static final String CARS_SHOW_CUSTOM_ALL = "cars_show_custom_all";
    public static final String CARS_SHOW_LOCATION = "cars_show_location";
    public static final String CARS_SHOW_OTHER = "cars_show_other";
    public static final String AUCTION_NO_BID = "auction_no_bid";
    public static final String AUCTION_BID = "auction_bid";
    public static final String ADD_CUSTOM_CAR = "add_custom_car";

    /**
     * Keys shared by mSort and mBusinessCity: the display text goes under name, the request code
     * under value.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    /**
     * One FilterManager per name, created lazily by getInstance and replaced wholesale by
     * clearInstance. The map is safe for reads and writes from any thread; the class lock in
     * getInstance keeps two threads from each creating a manager.
     */
    private static Map<String, FilterManager> sManagerMap = Collections.synchronizedMap(new HashMap<String, FilterManager>());

    /**
     * Double-checked creation: the unlocked get skips the lock once a manager exists, and the
     * second get under the lock stops two threads that both saw null from each putting a new
     * manager. The return reads the map again, so it reflects any clearInstance that ran in
     * between.
     */
    public static FilterManager getInstance(String name) {
        if (sManagerMap.get(name) == null) {
            synchronized (FilterManager.class) {
                if (sManagerMap.get(name) == null) {
                    sManagerMap.put(name, new FilterManager(name));
                }
            }
        }
        return sManagerMap.get(name);
    }

    /**
     * 清空一个单例
     */
    public static void clearInstance(String name) {
        // Replaces rather than removes the entry, so the next getInstance gets an empty manager;
        // code still holding the old instance keeps its old selections.
        sManagerMap.put(name, new FilterManager(name));
    }

    /**
     * 新建一个新的FilterManager
     */
    public static FilterManager newInstance(String name) {
        // Not put into the map, so its state is separate from the shared instance of the same
        // name.
        return new FilterManager(name);
    }

    private final String mName;  //不同筛选的唯一标识
    private final String mTypeCode;  //请求数据时的type标识
    /**
     * Set true only by init; nothing in this class resets it, but clearInstance gives a new object
     * where it is false again.
     */
    private boolean mHasInit = false;   //所有数据是否初始化过

    private CheckedCarInfo mCarBrand;  //品牌车系
    private CheckedCarAbbrInfo mCarAbbrs;   //车缩写
    private CheckedBusinessAreaInfo mLocation; //业务地点查询
    private FilterItemModel mColor;
    private FilterItemModel mCarStatus;
    private FilterItemModel mCarLevel;
    private String mCustomCarType;
    private FilterItemModel mMileage;
    private FilterItemModel mAge;
    private FilterItemModel mEmission;

    //排序数据
    private final HashMap<String, Object> mSort = new HashMap<>();
    //业务城市数据
    private final HashMap<String, Object> mBusinessCity = new HashMap<>();

    private FilterManager(String name) {
        mName = name;
        String type;
        // For example, AUCTION_NO_BID and CARS_SHOW_LOCATION both give "10", while AUCTION_BID and
        // CARS_SHOW_OTHER give "20". A null name throws here, because a switch on a String calls
        // hashCode.
        switch (name) {
            case CARS_SHOW_LOCATION:
            case AUCTION_NO_BID:
                type = "10";
                break;
            case CARS_SHOW_OTHER:
            case AUCTION_BID:
                type = "20";
                break;
            case CARS_SHOW_CUSTOM_ALL:
                type = "50";
                break;
            case CARS_SHOW_MAY_LOVE_ALL:
                type = "40";
                break;
            default:
                type = "";
                break;
        }
        mTypeCode = type;
    }


    //获取不同筛选的唯一标识
    public String getName() {
        return mName;
    }

    //获取请求数据时的type标识
    public String getType() {
        return mTypeCode;
    }

    //设置排序规则
    public void setSortRule(String text, String sortCode) {
        // Overwrites both keys, so only the last sort rule is kept; getSortRuleValue reads back
        // only the value part.
        mSort.put(KEY_NAME, text);
        mSort.put(KEY_VALUE, sortCode);
    }

    //获取排序规则标识
    public String getSortRuleValue() {
        return ParserUtil.getString(mSort, KEY_VALUE);
    }

    //设置业务城市
    public void setBusinessCity(String cityName, String cityCode) {
        mBusinessCity.put(KEY_NAME, cityName);
        mBusinessCity.put(KEY_VALUE, cityCode);
    }

    //获取业务城市
    public String getBusinessCityValue() {
        return ParserUtil.getString(mBusinessCity, KEY_VALUE);
    }

    //获取品牌名称
    public String getBrandName() {
        // Returns null until setCarModel or init has run.
        if (mCarBrand == null) {
            return null;
        }
        return mCarBrand.getMakerName();
    }

    //获取品牌（入参值）
    public String getMaker() {
        if (mCarBrand == null) {
            return null;
        }
        return mCarBrand.getMakerCode();
    }

    //获取车系名称
    public String getSeriesName() {
        if (mCarBrand == null) {
            return null;
        }
        return mCarBrand.getSeriesName();
    }

    //获取车缩写集合（入参值）
    public String getCarAbbrs() {
        if (mCarAbbrs != null) {
            return mCarAbbrs.getParamValue();
        }
        return null;
    }

    //获取业务地点集合（入参值）
    public String getCarLocations() {
        // Returns null both when nothing is stored and when all places are checked, so the request
        // leaves the field out; otherwise it returns the city list as JSON.
        if (mLocation != null && !mLocation.isCheckedAll()) {
            return JsonUtil.toJson(mLocation.getCitysList());
        }
        return null;
    }

    //获取颜色（入参值）
    public String getColor() {
        // Same null-for-all rule as getCarLocations; a selection with an empty value list gives
        // "".
        if (mColor != null && !mColor.isAll) {
            return getParamsByValueList(mColor.valueArrayList);
        }
        return null;
    }

    //获取车源状态（入参值）
    public String getCarStatus() {
        if (mCarStatus != null && !mCarStatus.isAll) {
            return getParamsByValueList(mCarStatus.valueArrayList);
        }
        return null;
    }

    //获取车辆级别（入参值）
    public String getCarLevel() {
        if (mCarLevel != null && !mCarLevel.isAll) {
            return getParamsByValueList(mCarLevel.valueArrayList);
        }
        return null;
    }

    //获取定制车源类型（入参值）
    public String getCustomCarType() {
        return mCustomCarType;
    }

    //获取车辆公里数（入参值）
    public String getMileage() {
        if (mMileage != null) {
            // A custom range becomes a single pair with id "1"; for example, from "0" and to "10"
            // give [{"id":"1","value":"0公里-10公里"}].
            if (mMileage.isCustom) {  //自定义：[{"id": "1", "value":"公里数范围"}]
                ArrayList<IdValueModel> list = new ArrayList<>();
                list.add(new IdValueModel("1", mMileage.from + "公里-" + mMileage.to + "公里"));
                return JsonUtil.toJson(list);
            } else if (mMileage.isAll) { //全部
                // The all case gives an empty string here, where getColor and getAge give null for
                // all.
                return "";
            } else {
                return getParamsByValueList(mMileage.valueArrayList);
            }
        }
        return null;
    }

    //获取车龄（入参值）
    public String getAge() {
        if (mAge != null) {
            if (mAge.isCustom) {  //自定义：[{"id": "车龄范围名", "value":"数值"}],value值用逗号间隔,
                String years = "";
                int startAge = 0, endAge = 0;
                try {
                    // An empty from counts as 0, and an empty to makes the range empty. A
                    // NumberFormatException is only logged, leaving endAge at 0, and startAge too
                    // if from was the bad value.
                    startAge = Integer.parseInt(TextUtils.isEmpty(mAge.from) ? "0" : mAge.from);
                    endAge = TextUtils.isEmpty(mAge.to) ? startAge : Integer.parseInt(mAge.to);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The end is exclusive: from "2" and to "5" give years "2,3,4" and id "2-5年"; the
                // trailing comma is trimmed below.
                for (int i = startAge; i < endAge; i++) {
                    years += i + ",";
                }
                if (years.length() > 0) {
                    years = years.substring(0, years.length() - 1);
                }

                ArrayList<IdValueModel> list = new ArrayList<>();
                list.add(new IdValueModel(mAge.from + "-" + mAge.to + "年", years));
                return JsonUtil.toJson(list);
            } else if (mAge.isAll) { //全部
                return null;
            } else {
                // Unlike the other lists, the ids here come from nameArrayList rather than from
                // positions.
                return getParamsByValueList(mAge.nameArrayList, mAge.valueArrayList);
            }
        }
        return null;
    }

    //获取排放标准（入参值）
    public String getEmission() {
        if (mEmission != null && !mEmission.isAll) {
            return getParamsByValueList(mEmission.valueArrayList);
        }
        return null;
    }

    //设置品牌车系
    public void setCarModel(FilterItemModel model) {
        // Missing or non-map data resets the brand to an empty CheckedCarInfo instead of null, so
        // the getters and initCarModel that run afterwards find an object.
        if (model == null || model.data == null || !(model.data instanceof HashMap)) {
            mCarBrand = new CheckedCarInfo();
            return;
        }
        mCarBrand = JsonUtil.hashMap2Model((HashMap) model.data, CheckedCarInfo.class);
    }

    //初始化FilterItemModel的品牌车系
    public void initCarModel(FilterItemModel model) {
        // Requires mCarBrand to be set first, by setCarModel or init; it writes the stored
        // selection back into the passed model as map data plus show text.
        model.data = JsonUtil.parse2HashMapOrArrayList(mCarBrand);
        model.value = mCarBrand.getShow_text();
    }

    //设置车缩写信息
    public void setCarAbbrs(FilterItemModel model) {
        if (model == null || model.data == null || !(model.data instanceof HashMap)) {
            mCarAbbrs = new CheckedCarAbbrInfo();
            return;
        }
        mCarAbbrs = JsonUtil.hashMap2Model((HashMap) model.data, CheckedCarAbbrInfo.class);
    }

    //初始化FilterItemModel的车缩写信息
    public void initCarAbbrs(FilterItemModel model) {
        model.data = JsonUtil.parse2HashMapOrArrayList(mCarAbbrs);
        model.value = mCarAbbrs.getShow_text();
    }

    //设置业务地点信息
    public void setLocations(FilterItemModel model) {
        if (model == null || model.data == null || !(model.data instanceof HashMap)) {
            mLocation = new CheckedBusinessAreaInfo();
            return;
        }
        mLocation = JsonUtil.hashMap2Model((HashMap) model.data, CheckedBusinessAreaInfo.class);
    }

    //初始化FilterItemModel的业务地点信息
    public void initLocations(FilterItemModel model) {
        model.data = JsonUtil.parse2HashMapOrArrayList(mLocation);
        model.value = mLocation.getShow_text();
    }

    //设置颜色
    public void setColors(FilterItemModel model) {
        // Stores model.clone() rather than the caller's reference; a null model throws here.
        mColor = model.clone();
    }

    //初始化FilterItemModel的颜色
    public void initColors(FilterItemModel model) {
        // mColor is null until setColors or init has run, so calling this first throws.
        mColor.init(model);
    }

    //设置车源状态
    public void setCarStatus(FilterItemModel model) {
        mCarStatus = model.clone();
    }

    //初始化FilterItemModel的车源状态
    public void initCarStatus(FilterItemModel model) {
        mCarStatus.init(model);
    }

    //设置排放标准
    public void setEmissions(FilterItemModel model) {
        // init does not call this, so mEmission, and therefore getEmission, stays null unless it
        // is set here.
        mEmission = model.clone();
    }

    //设置车辆级别
    public void setCarLevel(FilterItemModel model) {
        mCarLevel = model.clone();
    }

    //初始化FilterItemModel的车辆级别
    public void initCarLevel(FilterItemModel model) {
        mCarLevel.init(model);
    }

    //设置车辆公里数
    public void setMileage(FilterItemModel model) {
        mMileage = model.clone();
    }

    //初始化FilterItemModel的车辆公里数
    public void initMileage(FilterItemModel model) {
        mMileage.init(model);
    }

    //设置车龄
    public void setCarAge(FilterItemModel model) {
        mAge = model.clone();
    }

    //初始化FilterItemModel的车龄
    public void initCarAge(FilterItemModel model) {
        mAge.init(model);
    }

    //设置定制车源类型
    public void setCustomCarType(String customCarType) {
        mCustomCarType = customCarType;
    }

    /**
     * 根据name和value创建一个入参Json字符串
     */
    private String getParamsByValueList(ArrayList<String> names, ArrayList<String> values) {
        // Pairs names and values by index, taking the count from names; either list being null or
        // empty gives "".
        if (names != null && names.size() > 0 && values != null && values.size() > 0) {
            List<IdValueModel> list = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                list.add(new IdValueModel(names.get(i), values.get(i)));
            }
            return JsonUtil.toJson(list);
        } else {
            return "";
        }
    }

    /**
     * 根据value创建一个入参Json字符串
     */
    private String getParamsByValueList(ArrayList<String> values) {
        // Ids are 1-based positions: values ["a","b"] give
        // [{"id":"1","value":"a"},{"id":"2","value":"b"}].
        if (values != null && values.size() > 0) {
            List<IdValueModel> list = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                list.add(new IdValueModel(String.valueOf(i + 1), values.get(i)));
            }
            return JsonUtil.toJson(list);
        } else {
            return "";
        }
    }

    //判断是否已经初始化过数据了
    public boolean hasInit() {
        return mHasInit;
    }

    //一次性初始化所有条件
    public FilterManager init(FilterItemModel carModel,
                              FilterItemModel abbrs,
                              FilterItemModel locations,
                              FilterItemModel colors,
                              FilterItemModel carStatus,
                              FilterItemModel carLevel,
                              FilterItemModel mileage,
                              FilterItemModel age){
        // The flag is set before the setters run. Every argument is stored and the manager is
        // returned for chaining, but emission is not among the arguments.
        mHasInit = true;
        setCarModel(carModel);
        setCarAbbrs(abbrs);
        setLocations(locations);
        setColors(colors);
        setCarStatus(carStatus);
        setCarLevel(carLevel);
        setMileage(mileage);
        setCarAge(age);
        return this;
    }

    //入参项：{"id": ..., "value": ...}
    private static class IdValueModel {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("value")
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public IdValueModel() {
        }

        public IdValueModel(String id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public String toString() {
            return "IdValueModel{" +
                    "id='" + id + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
