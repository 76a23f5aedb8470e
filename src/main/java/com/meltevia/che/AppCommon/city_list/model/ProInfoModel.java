/*
 * xUtils ORM entity for the province table, with a non-generated id primary key and read-only
 * accessors. CityDataAction lists all rows or finds one by pro_code. pro_code is the value that
 * city rows reference through prov_code.
 */
package com.meltevia.che.AppCommon.city_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的省份：名称、编码、车牌简称（如 沪）
 */
@Table(name = "province")
public class ProInfoModel {

    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "pro_name")
    private String pro_name;
    @Column(name = "pro_code")
    private String pro_code;
    @Column(name = "pro_abbr")
    private String pro_abbr;

    public ProInfoModel() {
    }

    public ProInfoModel(String pro_name, String pro_code, String pro_abbr) {
        this.pro_name = pro_name;
        this.pro_code = pro_code;
        this.pro_abbr = pro_abbr;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_code() {
        return pro_code;
    }

    public String getPro_abbr() {
        return pro_abbr;
    }
}
