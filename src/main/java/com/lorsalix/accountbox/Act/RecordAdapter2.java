package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.R;

/**
 * Shows the filtered records, with their count taken from the select adapter.
 */
class RecordAdapter2 extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerOwnerAct activity;

    RecordAdapter2(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public int getItemCount() {
        return this.activity.sortedRecords.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = this.activity.inflater.inflate(R.layout.item_sharemanager_owner_record, paramViewGroup, false);
        return new RecordHolder(this, localView);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder paramfg, int paramInt) {
        RecordHolder localRecordHolder = (RecordHolder)paramfg;
        // The listener looks up the current position when clicked, so a recycled holder still maps
        // to the right item.
        localRecordHolder.itemView.setOnClickListener(new RecordCheckClickListener(this, localRecordHolder));
        // The checkbox state comes from selectedIds, not from the item's flag.
        localRecordHolder.checkBox.setChecked(this.activity.selectedIds.contains(((ShareRecordItem)this.activity.sortedRecords.get(paramInt)).item.fileName));
        localRecordHolder.titleView.setText(((ShareRecordItem)this.activity.sortedRecords.get(paramInt)).item.getTitle());
    }

}
