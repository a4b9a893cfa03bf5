package com.lorsalix.accountbox.Component.Widget.swipe;

/**
 * Told about a tap on a row by its adapter position.
 */
public interface SwipeItemClickListener {
    void onItemClick(int position);
}
