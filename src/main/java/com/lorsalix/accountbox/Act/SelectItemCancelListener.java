/*
 * Records the event and cancels the field-title dialog without adding anything.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class SelectItemCancelListener implements View.OnClickListener {
    final EditAct editAct;

    SelectItemCancelListener(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectItemCancel");
        editAct.itemDialog.cancel();
    }
}
