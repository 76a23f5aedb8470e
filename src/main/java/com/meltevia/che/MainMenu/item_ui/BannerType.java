/*
 * Maps the server's integer banner codes 2, 3 and 4 to banner kinds and back.
 */
package com.meltevia.che.MainMenu.item_ui;

public enum BannerType {
    ACTIVITY(2),
    IMAGE(3),
    NEW(4);

    private final int mValue;

    BannerType(int value) {
        mValue = value;
    }
    public int getValue() {
        return mValue;
    }

    /**
     * Any code outside 2 to 4 falls back to IMAGE. For example, 0 or 5 both return IMAGE, so
     * getValue() on the result gives 3, not the input.
     */
    public static BannerType valueOf(int value) {
        switch (value) {
            case 2:
                return ACTIVITY;
            case 3:
                return IMAGE;
            case 4:
                return NEW;
            default:
                return IMAGE;
        }

    }
}
