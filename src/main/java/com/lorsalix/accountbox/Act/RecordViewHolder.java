/*
 * Holds one record row's views, found once in the inflated item_shareenjoy_record layout.
 * RecordAdapter.onBindViewHolder and RecordClickListener can then set text and checkbox state
 * without calling findViewById again.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class RecordViewHolder extends RecyclerView.ViewHolder
{
    RecordAdapter adapter;
    CheckBox  checkBox;
    TextView  titleView;
    TextView  value1View;
    TextView  value2View;
    TextView  value3View;

    public RecordViewHolder(RecordAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
        // Each id must exist in the row layout; findViewById returns null for a missing id, and
        // the later bind would then throw a NullPointerException.
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        value1View = (TextView) itemView.findViewById(R.id.text_value1);
        value2View = (TextView) itemView.findViewById(R.id.text_value2);
        value3View = (TextView) itemView.findViewById(R.id.text_value3);
    }
}
