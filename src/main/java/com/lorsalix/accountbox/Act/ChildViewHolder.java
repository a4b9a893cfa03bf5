/*
 * Caches the views of one child row so GroupAdapter.getChildView can rebind a recycled row without
 * looking them up again; the adapter fills the fields after it inflates the row.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ChildViewHolder
{
    GroupAdapter adapter;
    TextView  titleView;
    TextView  value1View;
    TextView  value2View;
    TextView  value3View;
    CheckBox  checkBox;
    View      rootView;

    ChildViewHolder(GroupAdapter adapter)
    {
        this.adapter = adapter;
    }
}
