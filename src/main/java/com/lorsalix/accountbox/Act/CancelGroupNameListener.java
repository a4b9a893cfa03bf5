/*
 * Cancel button of the group-name dialog; it reaches the dialog through the owning
 * NextClickListener's activity and creates nothing.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class CancelGroupNameListener implements View.OnClickListener {
    final NextClickListener nextListener;

    CancelGroupNameListener(NextClickListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public void onClick(View v) {
        nextListener.owner.groupNameDialog.cancel();
    }
}
