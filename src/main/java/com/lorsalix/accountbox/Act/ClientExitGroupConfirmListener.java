package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

/**
 * Confirm handler for the exit-group dialog; it starts the exit work on a background thread.
 */
class ClientExitGroupConfirmListener implements DialogInterface.OnClickListener
{
    final ExitGroupClickListener owner;

    ClientExitGroupConfirmListener(ExitGroupClickListener paramExitGroupClickListener) {
        this.owner = paramExitGroupClickListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The network and storage work runs off the UI thread.
        new ClientExitGroupTask(this, "exitgroup").start();
    }
}
