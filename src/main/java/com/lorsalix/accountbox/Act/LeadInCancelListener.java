/*
 * Dismisses the format-error dialog from LeadInClickListener, leaving the import screen open so
 * the text can be corrected; the click is logged under the event name shown.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;

class LeadInCancelListener implements DialogInterface.OnClickListener {
    final LeadInClickListener owner;

    LeadInCancelListener(LeadInClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeClientAct.CancelAuthorize");
        dialog.cancel();
    }
}
