/*
 * Records the event and cancels the flag dialog, discarding the choice.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class SelectFlagCancelListener implements View.OnClickListener {
    final EditAct editAct;

    SelectFlagCancelListener(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectFlagCancel");
        editAct.flagDialog.cancel();
    }
}
