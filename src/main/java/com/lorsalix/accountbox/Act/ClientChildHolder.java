/*
 * Holds the title view and three value views of one client child row, found by id once when the
 * holder is created, so ClientChildAdapter can rebind them without looking them up again.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class ClientChildHolder extends android.support.v7.widget.RecyclerView.ViewHolder
{
    final ClientChildAdapter adapter;
    TextView titleView;
    TextView value1View;
    TextView value2View;
    TextView value3View;

    public ClientChildHolder(ClientChildAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.titleView = ((TextView)itemView.findViewById(R.id.text_title));
        this.value1View = ((TextView)itemView.findViewById(R.id.text_value1));
        this.value2View = ((TextView)itemView.findViewById(R.id.text_value2));
        this.value3View = ((TextView)itemView.findViewById(R.id.text_value3));
    }
}
