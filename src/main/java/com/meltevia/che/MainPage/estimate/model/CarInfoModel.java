/*
 * Holds the single text shown for one child row of the picker lists.
 */
package com.meltevia.che.MainPage.estimate.model;

/**
 * 车型（选择车系页的子项）
 */
public class CarInfoModel {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
