/*
 * Banner kinds, each tied to an integer code that getValue returns and valueOf(int) matches.
 */
package com.meltevia.che.MainPage.item_ui;

public enum BannerType {

    ACTIVITY (2),
    IMAGE (3),
    NEW (4),
    ;

    private final int mValue;

    BannerType (int value) {
        this.mValue = value;
    }

    public int getValue () {
        return this.mValue;
    }

    /**
     * Codes other than 2, 3 or 4 all map to IMAGE, so this never returns null.
     */
    public static BannerType valueOf (int value) {
        switch (value) {
            case 2: return ACTIVITY;
            case 3: return IMAGE;
            case 4: return NEW;
            default: return IMAGE;
        }
    }
}
