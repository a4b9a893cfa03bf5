/*
 * Back button listener for the client share screen: a click goes to the activity's onBackPressed,
 * and the base ExitOnClickListener is given the exit animations.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class ClientBackClickListener extends ExitOnClickListener {

    final ShareManagerClientAct activity;

    ClientBackClickListener(ShareManagerClientAct activity,
                            BaseAct baseAct, int enterAnim, int exitAnim) {
        super(baseAct, enterAnim, exitAnim);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
