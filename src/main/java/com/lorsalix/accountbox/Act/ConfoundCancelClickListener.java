/*
 * Cancel button handler of the first-time confound tips dialog: it logs a statistics event and
 * cancels the dialog, leaving the row's text and the "confound" setting unchanged.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class ConfoundCancelClickListener implements View.OnClickListener {
    ConfoundCancelClickListener(ConfoundClickListener owner, Dialog dlg) {
        this.owner      = owner;
        this.dialog     = dlg;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.ConfoundCancel");
        dialog.cancel();
    }

    private ConfoundClickListener   owner;
    private Dialog                  dialog;
}
