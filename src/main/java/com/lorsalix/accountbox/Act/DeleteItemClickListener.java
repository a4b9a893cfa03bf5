/*
 * Delete-icon handler for one record row. It removes the item at its bound position from the
 * adapter's shared list, then reports the removal and a change over every row after it, so those
 * rows bind again with their new positions.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class DeleteItemClickListener implements View.OnClickListener {
    DeleteItemClickListener(EditItemAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.DeleteItemUI");

        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged( position, adapter.items.size() - position);
    }

    EditItemAdapter adapter;
    int position;
}
