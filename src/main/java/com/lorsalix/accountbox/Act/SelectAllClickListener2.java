package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Selects or clears every record currently shown by the filter.
 */
class SelectAllClickListener2 implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    SelectAllClickListener2(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        // No tag on the select-all image means everything gets selected, otherwise everything is cleared
        boolean bool = activity.imageAll.getTag() == null;
        int i = 0;
        ShareRecordItem localShareRecordItem;
        if (bool) {
            // Only the filtered records are touched; selected ids for hidden records stay as they
            // were.
            for (; i < this.activity.sortedRecords.size(); i++) {
                localShareRecordItem = (ShareRecordItem)this.activity.sortedRecords.get(i);
                localShareRecordItem.selected = true;
                this.activity.selectedIds.add(localShareRecordItem.item.fileName);
            }
        } else {
            for (; i < this.activity.sortedRecords.size(); i++) {
                localShareRecordItem = (ShareRecordItem)this.activity.sortedRecords.get(i);
                localShareRecordItem.selected = false;
                this.activity.selectedIds.remove(localShareRecordItem.item.fileName);
            }
        }
        // Selection state is refreshed before the list is redrawn.
        this.activity.updateSelectionState();
        this.activity.recordAdapter.notifyDataSetChanged();
    }
}
