/*
 * Cancel handler for the wipe-data dialog. It only records a statistics event, so no data is
 * touched.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Midware.StatStore;

class WipeDataCancelListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;

    WipeDataCancelListener(SettingItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.SettingAct.WipeDataCancel");
    }
}
