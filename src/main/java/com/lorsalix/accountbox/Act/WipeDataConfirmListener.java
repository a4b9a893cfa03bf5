/*
 * Confirm handler for the wipe-data dialog. It logs the event, calls AppUtils.resetAppData and
 * reports the outcome in a toast. On success it calls ActivityStack.finishAll and then opens
 * WelComeAct from the settings activity. On failure the user stays on the settings screen.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ActivityStack;
import com.lorsalix.accountbox.Midware.StatStore;

class WipeDataConfirmListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;

    WipeDataConfirmListener(SettingItemClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        StatStore.getInstance().recordEvent("UI.Click.SettingAct.WipeDataDone");

        if(!AppUtils.resetAppData()){
            AppUtils.showToast(
                    parent.adapter.activity,
                    R.string.wipe_data_failed);
        }else{
            AppUtils.showToast(
                    parent.adapter.activity,
                    R.string.wipe_data_success);

            // Activities are finished before WelComeAct starts, so the app restarts at the welcome
            // screen.
            ActivityStack.finishAll();

            Intent intent = new Intent(
                    parent.adapter.activity,
                    WelComeAct.class);

            parent.adapter.activity.startActivity(intent);
        }
    }
}
