/*
 * Wraps a single string read from JSON key "car_time".
 */
package com.meltevia.che.MainPage.sellcar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarTimeModel {
    @Expose
    @SerializedName("car_time")
    private String car_time;

    public String getCar_time() {
        return car_time;
    }

    public void setCar_time(String car_time) {
        this.car_time = car_time;
    }

    public static final String RESULT_CAR_TIME = "car_time";
}
