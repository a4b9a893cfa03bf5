/*
 * Dialog button that logs the "restart" choice on the wipe prompt. It then finishes all tracked
 * activities and starts the welcome screen with action "set".
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorsalix.accountbox.Midware.ActivityStack;
import com.lorsalix.accountbox.Midware.StatStore;

class WipeRestartClickListener implements DialogInterface.OnClickListener {

    final PwdAct activity;

    WipeRestartClickListener(PwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatStore.getInstance().recordEvent("UI.Click.PwdAct.WipeDataRestart");

        // Order: tracked activities are finished first, then the welcome screen is started, using
        // this activity as the Intent's context.
        ActivityStack.finishAll();

        Intent welcome = new Intent(this.activity, WelComeAct.class);
        welcome.putExtra("action", "set");
        this.activity.startActivity(welcome);
    }
}
