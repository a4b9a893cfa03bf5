package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Users button on the owner screen; it opens the users panel.
 */
class OwnerUsersPanelClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerUsersPanelClickListener(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showUsersPanel();
    }
}
