package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;

class ExitGroupClickListener implements View.OnClickListener
{
    final ShareManagerClientAct activity;

    ExitGroupClickListener(ShareManagerClientAct paramShareManagerClientAct) {
        this.activity = paramShareManagerClientAct;
    }

    @Override
    public void onClick(View paramView) {
        // Asks for confirmation before leaving the group; the message names the current group, and
        // only the continue button starts the exit.
        new android.support.v7.a.t(this.activity, R.style.dlg_tips).a(R.string.alert).a(true).c(R.string.cancel, null).a(R.string.continue_tips, new ExitGroupConfirmListener2(this)).b(this.activity.getString(R.string.exit_group_tips, new Object[]{this.activity.group.name})).c();
    }
}
