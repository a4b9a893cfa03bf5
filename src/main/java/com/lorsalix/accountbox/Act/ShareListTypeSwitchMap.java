package com.lorsalix.accountbox.Act;

 class ShareListTypeSwitchMap
{
    /**
     * Maps each ShareListType ordinal to a case number from 1 to 4. Ordinals that are not set stay
     * 0.
     */
    static final int[] $SwitchMap$com$lorsalix$accountbox$Act$ShareListType;

    static
    {
        $SwitchMap$com$lorsalix$accountbox$Act$ShareListType = new int[ShareListType.values().length];
        // Each entry is guarded so that a constant missing at runtime leaves its slot at 0 instead
        // of failing class loading.
        try {
            $SwitchMap$com$lorsalix$accountbox$Act$ShareListType[ShareListType.GROUP_OTHER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lorsalix$accountbox$Act$ShareListType[ShareListType.GROUP_OWNER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lorsalix$accountbox$Act$ShareListType[ShareListType.REQUEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lorsalix$accountbox$Act$ShareListType[ShareListType.RESPONSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
