package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareItem;

/**
 * Toggles the tapped record through the owner's addSelectedItem or removeSelectedItem, choosing
 * the direction from the checkbox state before the tap. It then flips the checkbox directly
 * instead of redrawing the list.
 */
class RecordClickListener implements View.OnClickListener
{
    RecordAdapter adapter;
    RecordViewHolder holder;

    RecordClickListener(RecordAdapter adapter, RecordViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v)
    {
        boolean checked = holder.checkBox.isChecked();

        // The position is looked up when the tap happens, so the holder maps to whatever record it
        // shows now.
        int position = holder.getAdapterPosition();
        ShareItem shareItem = adapter.owner.recordItems.get(position);
        if (!checked) {
            adapter.owner.addSelectedItem(shareItem);
        } else {
            adapter.owner.removeSelectedItem(shareItem);
        }
        holder.checkBox.setChecked(!checked);
    }
}
