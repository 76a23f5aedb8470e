/*
 * Plain data holder for one brand entry in a car-picker list. It has getters and setters over a
 * name, an id, a logo URL, a group name and a selection flag. There is no logic or validation, so
 * any value, including null, can be stored.
 */
package com.meltevia.che.MainPage.sellcar.model;

/**
 * 品牌（选车列表的一项：名称、id、分组名、是否选中）
 */
public class MakeModel {
    private String makeName;
    private String makeId;
    private String logoUrl;
    private String groupName;
    /**
     * Starts false, and only setChecked changes it. Nothing here touches other entries' flags, so
     * any rule about how many entries may be checked lives outside this class.
     */
    private boolean checked;

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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
