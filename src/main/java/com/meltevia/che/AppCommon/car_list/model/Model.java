/*
 * xUtils table mapping for model rows. Each row holds a model id used as a key that is not
 * generated, a name, an engine number, a gearbox, an owning style code, a vehicle code and a
 * validity value. style_code points to CarStyle's key. Getters exist only for the id, the name,
 * the engine number and the gearbox.
 */
package com.meltevia.che.AppCommon.car_list.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app_config.db 的车型，属于一个年款（style_code）
 */
@Table(name = "model")
public class Model {

    @Column(name = "model_id", isId = true, autoGen = false)
    private String model_id;
    @Column(name = "name")
    private String name;
    @Column(name = "engine_num")
    private String engine_num;
    @Column(name = "gear_box")
    private String gear_box;
    @Column(name = "style_code")
    private String style_code;
    @Column(name = "vehicle_code")
    private String vehicle_code;
    @Column(name = "validity")
    private int validity;

    public String getModel_id() {
        return model_id;
    }

    public String getName() {
        return name;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public String getGear_box() {
        return gear_box;
    }
}
