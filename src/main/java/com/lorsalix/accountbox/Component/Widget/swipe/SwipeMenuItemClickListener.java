package com.lorsalix.accountbox.Component.Widget.swipe;

/**
 * Told about a tap on a menu item: the row's adapter position, the item's index in its menu and
 * the menu's side (SwipeMenuLayout.RIGHT_DIRECTION for the right-hand menu).
 */
public interface SwipeMenuItemClickListener {
    void onMenuItemClick(SwipeMenuBridge menuBridge, int position, int menuPosition, int direction);
}
