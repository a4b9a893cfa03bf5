package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Primary button on the owner screen; it calls showRecordsPanel on the activity.
 */
class OwnerPrimaryClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerPrimaryClickListener(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.showRecordsPanel();
    }
}
