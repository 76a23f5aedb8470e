/*
 * One row in the car picker, used for brand, series and model alike: an id and a name, plus a
 * checked flag set by the picker's marking. Two optional links carry database extras: a brand's
 * maker list and a series' maker. CommonCarListActivity reads makerList for the "all series"
 * result and makerInfo for series from the database.
 */
package com.meltevia.che.AppCommon.car_list.model;

import java.util.List;

/**
 * 选车列表的一行：品牌、车系或车型（id、名称），以及是否为当前已选
 */
public class CarInfoModel {

    private String id;
    private String name;
    /**
     * checked starts false, and makerList and makerInfo stay null unless set.
     */
    private boolean checked;
    // 品牌下的厂商（本地库的品牌）
    private List<BrandMaker> makerList;
    // 车系所属的厂商（本地库的车系）
    private CarInfoModel makerInfo;

    public CarInfoModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Integer ids are stored as decimal strings, so 42 becomes "42".
     */
    public CarInfoModel(int id, String name) {
        this(String.valueOf(id), name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<BrandMaker> getMakerList() {
        return makerList;
    }

    public void setMakerList(List<BrandMaker> makerList) {
        this.makerList = makerList;
    }

    public CarInfoModel getMakerInfo() {
        return makerInfo;
    }

    public void setMakerInfo(CarInfoModel makerInfo) {
        this.makerInfo = makerInfo;
    }
}
