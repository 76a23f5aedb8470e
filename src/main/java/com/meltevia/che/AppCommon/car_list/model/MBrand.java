/*
 * xUtils table mapping for mbrand rows: a brand id used as a key that is not generated, a name, a
 * first character and a validity value. Getters cover every field except validity.
 */
package com.meltevia.che.AppCommon.car_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的品牌
 */
@Table(name = "mbrand")
public class MBrand {

    @Column(name = "mbrand_id", isId = true, autoGen = false)
    private int mbrand_id;
    @Column(name = "name")
    private String name;
    @Column(name = "first_char")
    private String first_char;
    @Column(name = "validity")
    private int validity;

    public int getMbrand_id() {
        return mbrand_id;
    }

    public String getName() {
        return name;
    }

    public String getFirst_char() {
        return first_char;
    }
}
