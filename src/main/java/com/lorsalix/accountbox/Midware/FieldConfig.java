package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;

public class FieldConfig {
    public EntryType                type;
    public String                   text;
    public boolean                  visible;
    public boolean                  hidden;
    public String                   defaultValue;

    /**
     * These start at -1 until they are assigned.
     */
    long                            lastOperateTime = -1;
    public int                      order           = -1;
    public long                     usedTime        = -1;
    public InputType                inputType       = InputType.INVALID;
    public int                      maxLine         = 1;
    public int                      maxLength       = 400;

    FieldConfig() {

    }

    /**
     * Factory for a user-defined field: NORMAL type, visible, text input, and the label as default
     * value. It allows up to 10 lines and 200 characters instead of the field defaults of 1 and
     * 400.
     */
    public static FieldConfig create(String text) {
        FieldConfig fieldConfig                     = new FieldConfig();
        fieldConfig.text                            = text;
        fieldConfig.type                            = EntryType.NORMAL;
        fieldConfig.visible                         = true;
        fieldConfig.defaultValue                    = text;
        fieldConfig.inputType                       = InputType.TEXT;
        fieldConfig.maxLine                         = 10;
        fieldConfig.maxLength                       = 200;

        return fieldConfig;
    }

    public String getText() {
        return text;
    }

    /**
     * Same lookup as Flag.getLocalizedText: the label with "zh_CN" and the current language code.
     */
    public String getLocalizedText() {
        String key      =   AppUtils.currentLanguageCode();
        String str      =   AccountDatabase.getInstance().translate( text , "zh_CN" , key );
        return  str;
    }
}
