/*
 * Cancel button of the authorization dialog: records a click statistic, interrupts the activity's
 * authThread if it is still running, then finishes ShareEnjoyClientAct.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;

class CancelAuthorizeClickListener implements DialogInterface.OnClickListener {
    final ShareEnjoyClientAct act;

    CancelAuthorizeClickListener(ShareEnjoyClientAct act) {
        this.act = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.ShareEnjoyClientAct.CancelAuthorize");
        if (act.authThread.isAlive()) {
            act.authThread.interrupt();
        }
        act.finish();
    }
}
