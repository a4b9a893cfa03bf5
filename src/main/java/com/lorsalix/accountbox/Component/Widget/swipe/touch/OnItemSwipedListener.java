package com.lorsalix.accountbox.Component.Widget.swipe.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Told about each selection change with the view holder and the new action state.
 */
public interface OnItemSwipedListener {
    void onViewSwiped(RecyclerView.ViewHolder viewHolder, int actionState);
}
