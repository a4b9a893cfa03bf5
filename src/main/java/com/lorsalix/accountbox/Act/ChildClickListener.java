/*
 * Toggles one child row's selection. The item's file name is added to or removed from the owner's
 * selectedCodes, the checkbox is flipped to match, and then the owner's selection state and the
 * whole list are refreshed.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareItem;

class ChildClickListener implements View.OnClickListener
{
    GroupAdapter   adapter;
    ChildViewHolder holder;
    ShareItem        item;

    ChildClickListener(GroupAdapter adapter, ChildViewHolder holder, ShareItem item)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v)
    {
        // The checkbox state before the tap picks the direction. GroupAdapter.getChildView resets
        // it from selectedCodes on every bind, so it matches the stored selection.
        boolean checked = holder.checkBox.isChecked();
        if (!checked) {
            adapter.owner.selectedCodes.add(item.fileName);
        } else {
            adapter.owner.selectedCodes.remove(item.fileName);
        }
        holder.checkBox.setChecked(!checked);
        adapter.owner.updateSelectState();
        adapter.notifyDataSetChanged();
    }
}
