package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

/**
 * Confirm handler for the exit-group dialog; it starts the exit work on a background thread.
 */
class ExitGroupConfirmListener2 implements DialogInterface.OnClickListener
{
    final ExitGroupClickListener owner;

    ExitGroupConfirmListener2(ExitGroupClickListener paramExitGroupClickListener) {
        this.owner = paramExitGroupClickListener;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The network and storage work runs off the UI thread.
        new ExitGroupTask2(this, "exitgroup").start();
    }
}
