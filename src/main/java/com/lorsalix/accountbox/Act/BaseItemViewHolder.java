/*
 * Base row holder that forwards a tap on the row to an optional swipe item listener, passing the
 * row's adapter position.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BaseItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    com.lorsalix.accountbox.Component.Widget.swipe.SwipeItemClickListener swipeListener;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing while no listener is assigned. The position is read at click time, so it
     * follows any moves made since binding.
     */
    @Override
    public void onClick(View v) {
        if (swipeListener != null) {
            swipeListener.onItemClick(getAdapterPosition());
        }
    }
}
