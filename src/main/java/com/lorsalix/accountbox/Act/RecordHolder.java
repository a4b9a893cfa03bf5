/*
 * Holds the checkbox and title view of one record row, found by id once per holder;
 * RecordCheckClickListener reads and sets the checkbox through it.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class RecordHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    final ShareRecordAdapter adapter;
    public CheckBox checkBox;
    public TextView titleView;

    public RecordHolder(ShareRecordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.checkBox = ((CheckBox)itemView.findViewById(R.id.checkBox));
        this.titleView = ((TextView)itemView.findViewById(R.id.text_title));
    }
}
