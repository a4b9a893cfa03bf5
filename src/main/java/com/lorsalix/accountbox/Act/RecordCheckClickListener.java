package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Toggles one record's selection and keeps selectedIds and the item flag in step.
 */
class RecordCheckClickListener implements View.OnClickListener {

    final RecordAdapter2 adapter;

    final RecordHolder holder;

    RecordCheckClickListener(RecordAdapter2 paramRecordAdapter2, RecordHolder paramRecordHolder) {
        this.adapter = paramRecordAdapter2;
        this.holder = paramRecordHolder;
    }

    @Override
    public void onClick(View v) {
        // Reads the state before the toggle; the box is flipped by hand below.
        boolean bool = this.holder.checkBox.isChecked();
        ShareRecordItem localShareRecordItem = (ShareRecordItem) this.adapter.activity.sortedRecords.get(this.holder.getAdapterPosition());

        if (!bool) {
            adapter.activity.selectedIds.add(localShareRecordItem.item.fileName);
            localShareRecordItem.selected = true;
        } else {
            adapter.activity.selectedIds.remove(localShareRecordItem.item.fileName);
            localShareRecordItem.selected = false;
        }
        this.holder.checkBox.setChecked(!bool);
        this.adapter.activity.updateSelectionState();
    }
}
