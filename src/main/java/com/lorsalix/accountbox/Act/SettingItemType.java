/*
 * Row kinds for the settings list. Each carries a fixed integer that SettingAdapter uses as its
 * view type; fromValue maps the integer back and sends anything outside 1 to 5 to INVALID.
 */
package com.lorsalix.accountbox.Act;

enum SettingItemType {
    INVALID(0),
    LABLE(1),
    NEXT(2),
    SWITCH(3),
    BUTTON(4),
    DIVIDER(5);

    /**
     * Every constant's constructor overwrites this value, so getValue returns 0 to 5.
     */
    private int value = -1;

    SettingItemType(int value){
        this.value=value;
    }

    public static SettingItemType fromValue(int value){
        switch (value){
            case 1: return SettingItemType.LABLE;
            case 2: return SettingItemType.NEXT;
            case 3: return SettingItemType.SWITCH;
            case 4: return SettingItemType.BUTTON;
            case 5: return SettingItemType.DIVIDER;
            default:
                return SettingItemType.INVALID;
        }
    }

    public int getValue() {
        return value;
    }
}
