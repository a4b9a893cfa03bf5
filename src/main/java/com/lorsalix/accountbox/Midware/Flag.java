package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;

public class Flag{
    public int                      sortIndex    = -1;
    public long                     position     = -1;

    public String                   text;
    public boolean                  localized;

    long                            lastUsed;

    Flag(){}

    /**
     * Factory for a flag. It sets localized to true and leaves sortIndex and position at -1.
     */
    public static Flag create(String text) {
        Flag flag       = new Flag();
        flag.localized  = true;
        flag.text       = text;

        return flag;
    }

    public String getText() {
        return text;
    }

    /**
     * Looks up the stored text with "zh_CN" and the current language code. The stored text is not
     * changed.
     */
    public String getLocalizedText() {
        String key      =   AppUtils.currentLanguageCode();
        String str      =   AccountDatabase.getInstance().translate( text , "zh_CN" , key );
        return  str;
    }
}
