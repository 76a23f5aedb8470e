/*
 * Plain data holder for one style entry in a car-picker list. It has getters and setters over a
 * name, an id, a group name and a selection flag, with no validation.
 */
package com.meltevia.che.MainPage.sellcar.model;

/**
 * 车款（选车列表的一项：名称、id、分组名、是否选中）
 */
public class StyleModel {
    private String styleName;
    private String styleId;
    private String groupName;
    /**
     * Starts false, and only setChecked changes it. Any rule about how many entries are checked at
     * once is kept by the caller.
     */
    private boolean checked;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
