/*
 * Forwards taps on a back control to the activity's own back handling, as if Back were pressed.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MainAct activity;

    BackClickListener( MainAct activity ) {
        this.activity   = activity;
    }

    @Override
    public void onClick( View v ) {
        activity.onBackPressed();
    }
}
