package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

import com.lorsalix.accountbox.Midware.ShareItem;

/**
 * Filters the record list by title as the search text changes.
 */
class RecordSearchWatcher implements TextWatcher
{
    final ShareManagerOwnerAct activity;

    RecordSearchWatcher(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        String str = paramEditable.toString();
        // The list is emptied first and then refilled from all records that match.
        activity.sortedRecords.clear();
        Iterator localIterator = this.activity.recordItems.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                this.activity.updateSelectionState();
                return;
            }
            ShareItem localShareItem = (ShareItem)localIterator.next();
            // A plain case-sensitive substring match; empty text matches every record.
            if (localShareItem.getTitle().contains(str)) {
                ShareRecordItem localShareRecordItem = new ShareRecordItem();
                // Checkmarks come from selectedIds, so a selection survives changes to the filter.
                if (this.activity.selectedIds.contains(localShareItem.fileName))
                    localShareRecordItem.selected = true;
                localShareRecordItem.item = localShareItem;
                this.activity.sortedRecords.add(localShareRecordItem);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
