/*
 * Button handler that asks ShareEnjoyOwnerAct to start its new-group flow through showNewGroup.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class NewGroupClickListener implements View.OnClickListener {
    final ShareEnjoyOwnerAct owner;

    NewGroupClickListener(ShareEnjoyOwnerAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showNewGroup();
    }
}
