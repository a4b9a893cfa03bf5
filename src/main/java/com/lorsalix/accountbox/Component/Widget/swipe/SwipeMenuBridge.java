package com.lorsalix.accountbox.Component.Widget.swipe;

/**
 * Handed to a menu click so the listener can close the open menu.
 */
public interface SwipeMenuBridge {
    void closeMenu();
}
