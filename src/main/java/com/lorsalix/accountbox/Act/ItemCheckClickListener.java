/*
 * In select mode, toggles one account row's selection. It updates the activity's selection map,
 * which is keyed by file name, flips the checkbox and then asks the activity to refresh its
 * selection state.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class ItemCheckClickListener implements View.OnClickListener {

    final ItemListAdapter adapter;
    final BaseItemViewHolder holder;
    final AccountItemViewHolder  itemHolder;

    ItemCheckClickListener(ItemListAdapter adapter, BaseItemViewHolder holder, AccountItemViewHolder  itemHolder) {
        this.adapter     = adapter;
        this.holder      = holder;
        this.itemHolder  = itemHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time rather than captured at bind time.
        AccountEntry item = adapter.items.get(holder.getAdapterPosition());

        // The state before the click decides the action: checked means remove from the selection,
        // unchecked means add.
        boolean checked = itemHolder.checkBox.isChecked();
        if (checked) {
            adapter.activity.selectedItems.remove(item.account.fileName);
        } else {
            adapter.activity.selectedItems.put(item.account.fileName, item.account);
        }
        itemHolder.checkBox.setChecked(!checked);
        adapter.activity.updateSelectState();
    }
}
