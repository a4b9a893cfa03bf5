/*
 * Passes clicks on the button to ShareEnjoyOwnerAct. It has no state of its own beyond the
 * activity it reports to.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

/**
 * The button click is passed to owner.showSelectGroup.
 */
class SelectGroupClickListener implements View.OnClickListener {
    final ShareEnjoyOwnerAct owner;

    SelectGroupClickListener(ShareEnjoyOwnerAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showSelectGroup();
    }
}
