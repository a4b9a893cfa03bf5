/*
 * Handles the dialog's cancel button: it logs the click, interrupts the worker thread if it is
 * still running, and finishes the activity.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;

class AuthorizeClientCancelListener implements DialogInterface.OnClickListener {
    final AuthorizeClientAct activity;

    AuthorizeClientCancelListener(AuthorizeClientAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeClientAct.CancelAuthorize");
        // A worker that already ended is left alone; the activity finishes either way.
        if (activity.worker.isAlive()) {
            activity.worker.interrupt();
        }
        activity.finish();
    }
}
