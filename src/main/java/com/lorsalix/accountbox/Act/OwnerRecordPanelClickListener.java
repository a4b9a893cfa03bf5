package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Records button on the owner screen; it calls applyLocale on the activity.
 */
class OwnerRecordPanelClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerRecordPanelClickListener(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.applyLocale();
    }
}
