/*
 * xUtils table mapping for brand_maker rows. Each row holds a maker id, the code of its owning
 * brand, a maker code, a name and a validity value. Getters exist only for the id, the brand code
 * and the name.
 */
package com.meltevia.che.AppCommon.car_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的厂商（如一汽-大众），属于一个品牌（brand_code）
 */
@Table(name = "brand_maker")
public class BrandMaker {

    /**
     * Field names differ from column names (brand_maker_id maps to brand_id, mbrand_id to
     * brand_code), so renaming a field must keep the annotation values. autoGen false means the id
     * comes from stored data.
     */
    @Column(name = "brand_id", isId = true, autoGen = false)
    private int brand_maker_id;
    @Column(name = "brand_code")
    private int mbrand_id;
    @Column(name = "maker_brand_code")
    private String maker_brand_code;
    @Column(name = "name")
    private String name;
    @Column(name = "validity")
    private int validity;

    public int getBrand_maker_id() {
        return brand_maker_id;
    }

    public int getMbrand_id() {
        return mbrand_id;
    }

    public String getName() {
        return name;
    }
}
