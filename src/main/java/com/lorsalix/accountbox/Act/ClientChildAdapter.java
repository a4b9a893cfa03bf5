package com.lorsalix.accountbox.Act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

/**
 * Lists the group's files, each resolved to its share item for title and values.
 */
class ClientChildAdapter extends android.support.v7.widget.RecyclerView.Adapter
{
    final ShareManagerClientAct activity;
    private LayoutInflater inflater;

    public ClientChildAdapter(ShareManagerClientAct paramShareManagerClientAct) {
        this.activity = paramShareManagerClientAct;
        this.inflater = LayoutInflater.from(paramShareManagerClientAct);
    }

    @Override
    public int getItemCount() {
        return this.activity.group.entries.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = this.inflater.inflate(R.layout.item_sharemanager_client_child, paramViewGroup, false);
        return new ClientChildHolder(this, localView);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder paramfg, int paramInt) {
        ClientChildHolder localClientChildHolder = (ClientChildHolder)paramfg;
        // Assumes every file entry resolves to an item; a missing item would throw on getTitle.
        FileEntry localFileEntry = (FileEntry)activity.group.entries.get(paramInt);
        ShareItem localShareItem = this.activity.accountManager.findRecordByName(localFileEntry.fileName, false);
        localClientChildHolder.titleView.setText(localShareItem.getTitle());
        String[] arrayOfString = localShareItem.getFlags();
        // A null or empty value list shows a placeholder in the first slot and clears the other
        // two.
        if ((arrayOfString == null) || (arrayOfString.length == 0)) {
            localClientChildHolder.value1View.setText(R.string.have_not_flag);
            localClientChildHolder.value2View.setText("");
            localClientChildHolder.value3View.setText("");
        } else {
            // Show up to three values; unused slots are blanked but keep their space
            TextView[] arrayOfTextView = new TextView[3];
            arrayOfTextView[0] = localClientChildHolder.value1View;
            arrayOfTextView[1] = localClientChildHolder.value2View;
            arrayOfTextView[2] = localClientChildHolder.value3View;
            int i = 0;
            // Extra values beyond three are not shown.
            while (i < arrayOfTextView.length) {
                if (i < arrayOfString.length) {
                    arrayOfTextView[i].setText(arrayOfString[i]);
                    arrayOfTextView[i].setVisibility(View.VISIBLE);
                } else {
                    arrayOfTextView[i].setText("");
                    // INVISIBLE, not GONE, so the row height stays the same for every item.
                    arrayOfTextView[i].setVisibility(View.INVISIBLE);
                }
                i++;
            }
        }
    }
}
