package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * Secondary button on the owner screen; it opens the users panel.
 */
class OwnerSecondaryClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerSecondaryClickListener(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.showUsersPanel();
    }
}
