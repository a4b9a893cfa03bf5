package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Records button on the owner screen; it calls showRecordsPanel on the activity.
 */
class OwnerRecordPanelClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerRecordPanelClickListener(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showRecordsPanel();
    }
}
