/*
 * Holds a flag label. create builds a custom one, getKey returns the stored label, and getName
 * looks it up through AccountDatabase.translate with "zh_CN" and the current language code.
 */
package com.lorsalix.accountbox.Midware;

import com.lorsalix.accountbox.Common.AppUtils;

public class Flag{
    public int                      useTime      = -1;
    public long                     id           = -1;

    public String                   name;
    public boolean                  custom;

    /**
     * Package-private, unlike useTime, and create leaves it at 0.
     */
    long                            useDate;

    Flag(){}

    /**
     * Factory for a flag. It sets custom to true and leaves useTime and id at -1.
     */
    public static Flag create(String text) {
        Flag flag       = new Flag();
        flag.custom     = true;
        flag.name       = text;

        return flag;
    }

    public String getKey() {
        return name;
    }

    public String getName() {
        String locale   =   AppUtils.currentLanguageCode();
        return  AccountDatabase.getInstance().translate( name , "zh_CN" , locale );
    }
}
