/*
 * Supplies per-item drag and swipe direction flags, replacing DefaultSwipeCallback's layout-based
 * defaults whenever one is set.
 */
package com.lorsalix.accountbox.Component.Widget.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface SwipeFlagProvider {
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
