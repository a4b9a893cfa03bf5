/*
 * Handles the cancel button of the authorization dialog: it records the click, interrupts the
 * activity's worker thread if it is still running, and then closes the activity.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

class AuthorizeCancelListener implements DialogInterface.OnClickListener {

    final AuthorizeOwnerAct activity;

    AuthorizeCancelListener(AuthorizeOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.lorsalix.accountbox.Midware.StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.CancelAuthorize");

        if (activity.worker.isAlive()) {
            activity.worker.interrupt();
        }
        activity.finish();
    }
}
