/*
 * xUtils ORM entity for rows of the city table. Each annotated field maps to the column of the
 * same name, and id is a primary key with autoGen false, so its values come from the stored data.
 * Only checked is unmapped; it holds list selection state in memory.
 */
package com.meltevia.che.AppCommon.city_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的城市：编码、名称、所属省份编码、车牌前缀（如 沪A）、百度城市编码；checked 为列表中的勾选
 */
@Table(name = "city")
public class CityInfoModel {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "city_code")
    private String city_code;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "prov_code")
    private String prov_code;
    @Column(name = "car_no_abbr")
    private String car_no_abbr;
    @Column(name = "baidu_code")
    private String baidu_code;

    private boolean checked;

    public CityInfoModel() {
    }

    /**
     * Builds a display-only item, which CityDataAction uses to wrap a province. id and the
     * remaining columns stay unset.
     */
    public CityInfoModel(String city_code, String city_name, boolean checked) {
        this.city_code = city_code;
        this.city_name = city_name;
        this.checked = checked;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getProv_code() {
        return prov_code;
    }

    public String getCar_no_abbr() {
        return car_no_abbr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
