/*
 * xUtils table mapping for series rows: a series id used as a key that is not generated, a maker
 * code, a family code, a name and a validity value. Getters cover the id, the maker code and the
 * name.
 */
package com.meltevia.che.AppCommon.car_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的车系，属于一个厂商（maker_brand_code）
 */
@Table(name = "series")
public class Series {

    @Column(name = "series_id", isId = true, autoGen = false)
    private int series_id;
    /**
     * The field brand_maker_id is stored in the column maker_brand_code, so the annotation, not
     * the field name, decides what is read.
     */
    @Column(name = "maker_brand_code")
    private int brand_maker_id;
    @Column(name = "family_code")
    private String family_code;
    @Column(name = "name")
    private String name;
    @Column(name = "validity")
    private int validity;

    public int getSeries_id() {
        return series_id;
    }

    public int getBrand_maker_id() {
        return brand_maker_id;
    }

    public String getName() {
        return name;
    }
}
