/*
 * Cancel-button handler for the language dialog. It only records a statistics event and stores
 * nothing, so the choice made in the dialog is not applied.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;

class ChangeLanguageCancelListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;

    ChangeLanguageCancelListener(SettingItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.SettingAct.ChangeLanguageCancel");
    }
}
