/*
 * Positive-button handler of the exit-group dialog; on confirm it starts a ClientExitGroupTask
 * thread named exitgroup, so the removal runs on its own thread rather than in the dialog
 * callback.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

class ClientExitGroupConfirmListener implements DialogInterface.OnClickListener
{
    final ExitGroupClickListener parent;

    ClientExitGroupConfirmListener(ExitGroupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ClientExitGroupTask(this, "exitgroup").start();
    }
}
