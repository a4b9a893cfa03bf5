package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Row click handler in the owner's record list; it flips the clicked record's selection in
 * selectedIds, on the item and on the checkbox.
 */
class RecordCheckClickListener implements View.OnClickListener {

    final ShareRecordAdapter adapter;

    final RecordHolder holder;

    RecordCheckClickListener(ShareRecordAdapter adapter, RecordHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The checkbox still shows the old state here, so an unchecked box means the record is
        // being selected; the box is set to the new state afterwards.
        boolean checked = this.holder.checkBox.isChecked();
        // getAdapterPosition gives the row's current index in sortedRecords, not the index it had
        // when the listener was bound.
        ShareRecordItem recordItem = (ShareRecordItem) this.adapter.activity.sortedRecords.get(this.holder.getAdapterPosition());

        if (!checked) {
            adapter.activity.selectedIds.add(recordItem.item.fileName);
            recordItem.selected = true;
        } else {
            adapter.activity.selectedIds.remove(recordItem.item.fileName);
            recordItem.selected = false;
        }
        this.holder.checkBox.setChecked(!checked);
        this.adapter.activity.updateSelectionState();
    }
}
