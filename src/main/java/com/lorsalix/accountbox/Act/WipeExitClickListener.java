/*
 * Dialog button that logs the "exit" choice on the wipe prompt and then closes all screens of the
 * app through the utility helper.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;

class WipeExitClickListener implements DialogInterface.OnClickListener {

    final PwdAct activity;

    WipeExitClickListener(PwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is recorded before the screens close.
        StatStore.getInstance().recordEvent("UI.Click.PwdAct.WipeDataExit");

        AppUtils.closeAllScreens();
    }
}
