package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.accountbox.R;

/**
 * Shows the filtered records, with their count taken from activity.sortedRecords.
 */
class ShareRecordAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerOwnerAct activity;

    ShareRecordAdapter(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.activity.sortedRecords.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the activity's inflater and are not attached to the parent, which the
        // RecyclerView does itself.
        View view = this.activity.inflater.inflate(R.layout.item_sharemanager_owner_record, parent, false);
        return new RecordHolder(this, view);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        RecordHolder recordHolder = (RecordHolder)holder;
        // A new listener is set on each bind; it holds the holder rather than a position, so it
        // reads the current position when clicked.
        recordHolder.itemView.setOnClickListener(new RecordCheckClickListener(this, recordHolder));
        // The checkbox is driven by selectedIds, not by the item's selected flag, so code that
        // changes selection must keep both in step.
        recordHolder.checkBox.setChecked(this.activity.selectedIds.contains(((ShareRecordItem)this.activity.sortedRecords.get(position)).item.fileName));
        recordHolder.titleView.setText(((ShareRecordItem)this.activity.sortedRecords.get(position)).item.getTitle());
    }

}
