/*
 * Lists the files of the client's share group in a RecyclerView. The row count comes from
 * activity.group.entries. Each row looks up its record by the entry's file name through
 * accountManager, then shows the record's title and up to three of its flags. Holders are reused
 * across positions, so every bind sets all four text views, which both branches below do.
 */
package com.lorsalix.accountbox.Act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

class ClientChildAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerClientAct activity;
    private LayoutInflater inflater;

    public ClientChildAdapter(ShareManagerClientAct activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // The count must match the list read in onBindViewHolder, since each position indexes
        // group.entries directly.
        return this.activity.group.entries.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_sharemanager_client_child, parent, false);
        return new ClientChildHolder(this, view);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        ClientChildHolder childHolder = (ClientChildHolder)holder;
        FileEntry entry = activity.group.entries.get(position);
        // The lookup passes false as its second argument, and its result is used directly, so each
        // entry's file name is expected to resolve to a record.
        ShareItem item = this.activity.accountManager.findRecordByName(entry.fileName, false);
        childHolder.titleView.setText(item.getTitle());
        String[] flags = item.getFlags();
        // Example: two flags fill value1 and value2 and hide value3, while no flags puts the
        // have_not_flag text in value1 and blanks the other two.
        if ((flags == null) || (flags.length == 0)) {
            childHolder.value1View.setText(R.string.have_not_flag);
            childHolder.value2View.setText("");
            childHolder.value3View.setText("");
        } else {
            // Show up to three values; unused slots are blanked but keep their space
            TextView[] valueViews = new TextView[3];
            valueViews[0] = childHolder.value1View;
            valueViews[1] = childHolder.value2View;
            valueViews[2] = childHolder.value3View;
            int i = 0;
            while (i < valueViews.length) {
                if (i < flags.length) {
                    valueViews[i].setText(flags[i]);
                    valueViews[i].setVisibility(View.VISIBLE);
                } else {
                    valueViews[i].setText("");
                    valueViews[i].setVisibility(View.INVISIBLE);
                }
                i++;
            }
        }
    }
}
