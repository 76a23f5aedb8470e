/*
 * Holds one header row's text and the child rows listed under it, as read by
 * ChoiceExtendableListViewAdapter.
 */
package com.meltevia.che.MainPage.estimate.model;

import java.util.List;

/**
 * 车系分组及其车型
 */
public class CarModel {
    private String title;
    /**
     * May be null; the adapter then shows the group with no children.
     */
    private List<CarInfoModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CarInfoModel> getList() {
        return list;
    }

    public void setList(List<CarInfoModel> list) {
        this.list = list;
    }
}
