package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;

public class FieldConfig {
    public EntryType                type;
    public String                   name;
    public boolean                  custom;
    public boolean                  needHide;
    public String                   templet;

    /**
     * These start at -1 until they are assigned.
     */
    long                            id              = -1;
    public int                      useTime         = -1;
    public long                     useDate         = -1;
    public InputType                inputType       = InputType.INVALID;
    public int                      maxLine         = 1;
    public int                      maxLength       = 400;

    FieldConfig() {

    }

    /**
     * Factory for a user-defined field: NORMAL type, custom, text input, and the label as default
     * value. It allows up to 10 lines and 200 characters instead of the field defaults of 1 and
     * 400.
     */
    public static FieldConfig create(String text) {
        FieldConfig fieldConfig                     = new FieldConfig();
        fieldConfig.name                            = text;
        fieldConfig.type                            = EntryType.NORMAL;
        fieldConfig.custom                          = true;
        fieldConfig.templet                         = text;
        fieldConfig.inputType                       = InputType.TEXT;
        fieldConfig.maxLine                         = 10;
        fieldConfig.maxLength                       = 200;

        return fieldConfig;
    }

    public String getKey() {
        return name;
    }

    /**
     * Same lookup as Flag.getName: the label with "zh_CN" and the current language code.
     */
    public String getDisplayName() {
        String locale   =   AppUtils.currentLanguageCode();
        return  AccountDatabase.getInstance().translate( name , "zh_CN" , locale );
    }
}
