/*
 * One settings row: its kind, plus the string and icon resource ids that SettingAdapter binds.
 */
package com.lorsalix.accountbox.Act;

public class SettingItem{
    SettingItemType type;
    int textRes;
    int iconRes;
    public
    SettingItem(SettingItemType type, int textRes, int iconRes){
        this.type = type;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
