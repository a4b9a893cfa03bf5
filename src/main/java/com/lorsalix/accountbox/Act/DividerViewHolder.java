/*
 * Holds the root view and the divider view of a navigation divider row; binding uses only
 * itemView.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsalix.accountbox.R;

class DividerViewHolder extends RecyclerView.ViewHolder {
    View    divider;
    View    rootView;

    public DividerViewHolder(View rootView) {
        super(rootView);
        divider         = rootView.findViewById(R.id.divider);
        this.rootView   = rootView;
    }
}
