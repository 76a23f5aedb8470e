/*
 * xUtils table mapping for car_style rows: a style code used as the primary key, a name, a family
 * code and a validity value. Only the code and the name have getters.
 */
package com.meltevia.che.AppCommon.car_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的年款，属于一个车系（family_code 为车系 id）
 */
@Table(name = "car_style")
public class CarStyle {

    /**
     * With autoGen false, the key value comes from the stored data instead of being generated on
     * insert.
     */
    @Column(name = "style_code", isId = true, autoGen = false)
    private String style_code;
    @Column(name = "style_name")
    private String style_name;
    @Column(name = "family_code")
    private String family_code;
    @Column(name = "validity")
    private int validity;

    public String getStyle_code() {
        return style_code;
    }

    public String getStyle_name() {
        return style_name;
    }
}
