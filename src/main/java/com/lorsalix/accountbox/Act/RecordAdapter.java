/*
 * Binds a RecyclerView of share records, one inflated item_shareenjoy_record row per entry in the
 * owner's recordItems. Each bind sets the checkbox again, so a recycled row never keeps another
 * record's tick. It also attaches a click listener that resolves the row's position only when
 * tapped. The item count is read live from recordItems, so the owner must notify the adapter
 * whenever that list changes.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;

/**
 * Flat list over owner.recordItems. The checked state comes from owner.selectedCodes, matched by
 * file name.
 */
class RecordAdapter extends RecyclerView.Adapter
{
    ShareEnjoyOwnerAct owner;

    RecordAdapter(ShareEnjoyOwnerAct owner)
    {
        this.owner = owner;
    }

    /**
     * 先生成子项的ViewHolder
     * @param parent parent
     * @param viewType 不必理会
     * @return  ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(owner).inflate(R.layout.item_shareenjoy_record, parent, false);
        return new RecordViewHolder(this, view);
    }
    /**
     * 加载子项的具体资源
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        // The listener is given the holder rather than a position, so RecordClickListener looks
        // the position up at click time and stays correct after items move.
        recordViewHolder.itemView.setOnClickListener(new RecordClickListener(this, recordViewHolder));
        ShareItem recordItem = owner.recordItems.get(position);
        recordViewHolder.checkBox.setChecked(owner.selectedCodes.contains(recordItem.fileName));
        recordViewHolder.titleView.setText(recordItem.getTitle());
        String[] flags =  recordItem.getFlags();
        // The flags fill up to three value views in order, and unused slots are cleared and made
        // INVISIBLE. For example, one flag shows in value1 while value2 and value3 are hidden;
        // flags beyond the third are not displayed.
        if (flags != null && flags.length != 0)
        {
            TextView[] flagViews = {recordViewHolder.value1View, recordViewHolder.value2View, recordViewHolder.value3View};
            for(int i=0; i<flagViews.length; ++i) {
                if (i < flags.length) {
                    flagViews[i].setText(flags[i]);
                    flagViews[i].setVisibility(View.VISIBLE);
                } else {
                    flagViews[i].setText("");
                    flagViews[i].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With no flags, the placeholder string goes in the first slot and the other two are
            // cleared.
            recordViewHolder.value1View.setText(R.string.have_not_flag);
            recordViewHolder.value2View.setText("");
            recordViewHolder.value3View.setText("");
        }
    }
    @Override
    public int getItemCount()
    {
        return owner.recordItems.size();
    }
}
