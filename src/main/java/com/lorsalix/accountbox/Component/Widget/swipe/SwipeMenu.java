package com.lorsalix.accountbox.Component.Widget.swipe;

import java.util.ArrayList;

/**
 * The items of one side's swipe menu, in the order they are shown.
 */
public class SwipeMenu {
    final ArrayList<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
