package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Toggles selection of every listed account. A null tag on selectAllButton means select, and any
 * other tag means deselect.
 */
class SelectAllClickListener implements View.OnClickListener {

    final MainAct activity;

    SelectAllClickListener( MainAct activity ) {
        this.activity   = activity;
    }

    @Override
    public void onClick(View v) {
        boolean select  = (activity.selectAllButton.getTag() == null );
        // Selections are keyed by file name, so duplicate names collapse into one entry.
        for( AccountEntry entry : activity.recordAdapter.items ) {
            if( select ) {
                if( activity.selectedItems.containsKey( entry.account.fileName ) == false ) {
                    activity.selectedItems.put( entry.account.fileName, entry.account );
                }
            } else {
                if( activity.selectedItems.containsKey( entry.account.fileName ) == true ) {
                    activity.selectedItems.remove( entry.account.fileName );
                }
            }
        }

        activity.recordAdapter.notifyDataSetChanged();
        // The selection map is updated first, then the rows are redrawn, and then updateSelectState
        // runs.
        activity.updateSelectState();
    }
}
