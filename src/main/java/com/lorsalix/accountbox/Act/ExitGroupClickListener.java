/*
 * Exit button of the client screen: shows a cancellable confirm dialog naming the group; only the
 * positive button goes on, through ClientExitGroupConfirmListener, while the cancel button has no
 * listener and just closes it.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;

class ExitGroupClickListener implements View.OnClickListener
{
    final ShareManagerClientAct activity;

    ExitGroupClickListener(ShareManagerClientAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new android.support.v7.app.AlertDialog.Builder(this.activity, R.style.dlg_tips).setTitle(R.string.alert).setCancelable(true).setNeutralButton(R.string.cancel, null).setPositiveButton(R.string.continue_tips, new ClientExitGroupConfirmListener(this)).setMessage(this.activity.getString(R.string.exit_group_tips, new Object[]{this.activity.group.name})).show();
    }
}
