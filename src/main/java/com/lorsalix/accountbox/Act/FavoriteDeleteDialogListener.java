/*
 * Runs when the user confirms deleting a favourite from the swipe menu: it records a stat event,
 * marks the record deleted through the data manager, removes the row from the adapter and calls
 * SyncManager.addOwnerType.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.Midware.SyncManager;

class FavoriteDeleteDialogListener implements DialogInterface.OnClickListener {
    final SwipeMenuClickListener owner;
    final int                    position;

    FavoriteDeleteDialogListener(SwipeMenuClickListener owner, int position) {
        this.owner      = owner;
        this.position   = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.MainAct.Deletefavorite");
        owner.activity.dataManager.markRecordDeleted(owner.activity.recordAdapter.items.get(position).account);

        // notifyItemRemoved is called before the entry leaves the list; the range update then
        // refreshes later rows, e.g. 5 items, position 1: 4 remain, 3 rows change.
        owner.activity.recordAdapter.notifyItemRemoved( position );
        owner.activity.recordAdapter.items.remove(position);
        owner.activity.recordAdapter.notifyItemRangeChanged(position, Math.abs(owner.activity.recordAdapter.items.size() - position));

        SyncManager.getInstance().addOwnerType();
        // A list left empty is reloaded with no keyword.
        if( owner.activity.recordAdapter.items.size() == 0 ) {
            owner.activity.loadRecords( null );
        }
    }
}
