/*
 * Continue button handler of the confound tips dialog. If the checkbox is ticked it stores
 * "confound" as false so later clicks skip the dialog; in every case it then masks the owning
 * row's text with AppUtils.maskText and closes the dialog.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;

class ConfoundDoneClickListener implements View.OnClickListener {
    ConfoundDoneClickListener(ConfoundClickListener owner, AppCompatCheckBox checkBox, Dialog dlg) {
        this.owner      = owner;
        this.checkBox   = checkBox;
        this.dialog     = dlg;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.ConfoundDone");
        if( checkBox.isChecked() ) {
            SettingStore.getInstance().putBoolean("confound", false );
        }

        String text = owner.holder.valueEdit.getText().toString();
        text        = AppUtils.maskText(text);
        owner.holder.valueEdit.setText(text);
        // Places the cursor after the last character of the masked text.
        owner.holder.valueEdit.setSelection( owner.holder.valueEdit.length() );

        dialog.cancel();
    }

    private ConfoundClickListener   owner;
    private AppCompatCheckBox       checkBox;
    private Dialog                  dialog;
}
