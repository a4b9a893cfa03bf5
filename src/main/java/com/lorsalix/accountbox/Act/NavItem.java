package com.lorsalix.accountbox.Act;

/**
 * One entry in the navigation list. titleRes also selects the click action in
 * NavItemClickListener.
 */
class NavItem {
    int         iconRes;
    int         titleRes;
    MainItemType type;

    public NavItem( int iconRes, int titleRes, MainItemType type)
    {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.type = type;
    }
}
