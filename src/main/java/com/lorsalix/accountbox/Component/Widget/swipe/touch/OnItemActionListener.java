/*
 * Receives adapter positions for swipes and moves; the result of onItemMoved accepts or refuses
 * each move.
 */
package com.lorsalix.accountbox.Component.Widget.swipe.touch;

public interface OnItemActionListener {
    void onItemSwiped(int position);

    boolean onItemMoved(int fromPosition, int toPosition);
}
