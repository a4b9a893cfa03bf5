/*
 * Caches a group row's title, select-all icon and expand arrow so GroupAdapter.getGroupView can
 * rebind recycled group views.
 */
package com.lorsalix.accountbox.Act;

import android.widget.ImageView;
import android.widget.TextView;

class ShareEnjoyGroupViewHolder
{
    GroupAdapter adapter;
    TextView titleView;
    ImageView allView;
    ImageView arrowView;

    ShareEnjoyGroupViewHolder(GroupAdapter adapter)
    {
        this.adapter = adapter;
    }
}
