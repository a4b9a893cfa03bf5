package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Select-all control of the owner's record list. It acts only on records now in sortedRecords, so
 * records hidden by the search keep their selection.
 */
class RecordSelectAllClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    RecordSelectAllClickListener(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No tag on the select-all image means everything gets selected, otherwise everything is cleared
        boolean selectAll = activity.imageAll.getTag() == null;
        int i = 0;
        ShareRecordItem recordItem;
        if (selectAll) {
            // Both the item flag and selectedIds are set, since rows take their checkbox from
            // selectedIds while sorting and searching use or rebuild the flag.
            for (; i < this.activity.sortedRecords.size(); i++) {
                recordItem = (ShareRecordItem)this.activity.sortedRecords.get(i);
                recordItem.selected = true;
                this.activity.selectedIds.add(recordItem.item.fileName);
            }
        } else {
            for (; i < this.activity.sortedRecords.size(); i++) {
                recordItem = (ShareRecordItem)this.activity.sortedRecords.get(i);
                recordItem.selected = false;
                this.activity.selectedIds.remove(recordItem.item.fileName);
            }
        }
        // The selection state is refreshed before the adapter redraws the rows with their new
        // checkboxes.
        this.activity.updateSelectionState();
        this.activity.recordAdapter.notifyDataSetChanged();
    }
}
