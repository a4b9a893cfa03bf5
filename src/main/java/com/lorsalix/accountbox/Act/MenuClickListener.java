package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Opens the menu dialog only when checkNotSyncing returns true, which is the same gate used by the
 * add and nav actions.
 */
class MenuClickListener implements View.OnClickListener {

    final MainAct activity;

    MenuClickListener( MainAct activity ) {
        this.activity  = activity;
    }

    @Override
    public void onClick(View v) {
        if( activity.checkNotSyncing() ) {
            activity.showMenuDlg(v);
        }
    }
}
