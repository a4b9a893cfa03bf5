package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

import com.lorsalix.accountbox.Midware.ShareItem;

/**
 * Filters the owner's records as the search text changes. After each edit it rebuilds
 * activity.sortedRecords from recordItems, wrapping each matching ShareItem in a new
 * ShareRecordItem whose selected flag is taken from selectedIds, then calls updateSelectionState.
 */
class RecordSearchWatcher implements TextWatcher
{
    final ShareManagerOwnerAct activity;

    RecordSearchWatcher(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String search = editable.toString();
        // The list is emptied first and then refilled from all records that match.
        activity.sortedRecords.clear();
        Iterator iterator = this.activity.recordItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                this.activity.updateSelectionState();
                return;
            }
            ShareItem shareItem = (ShareItem)iterator.next();
            // A plain case-sensitive substring match; empty text matches every record.
            if (shareItem.getTitle().contains(search)) {
                // Wrappers are made fresh on every search, so selections survive only because the
                // flag is copied from selectedIds. Example: text ab matches a title Tab but not
                // AB.
                ShareRecordItem recordItem = new ShareRecordItem();
                if (this.activity.selectedIds.contains(shareItem.fileName))
                    recordItem.selected = true;
                recordItem.item = shareItem;
                this.activity.sortedRecords.add(recordItem);
            }
        }
    }

    /**
     * Only afterTextChanged does any work; this and onTextChanged are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
