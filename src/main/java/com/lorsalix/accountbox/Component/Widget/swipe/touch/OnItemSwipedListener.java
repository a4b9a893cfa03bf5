package com.lorsalix.accountbox.Component.Widget.swipe.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Told about each swiped view holder together with the direction value.
 */
public interface OnItemSwipedListener {
    void onViewSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
