/*
 * Exit handler for the PwdAct screen. onClick only calls ExitOnClickListener, which gets the
 * activity and the enter and exit animation ids.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class PwdExitClickListener extends ExitOnClickListener {

    final PwdAct    owner;

    PwdExitClickListener(PwdAct owner, BaseAct activity, int enterAnim, int exitAnim) {
        super(activity, enterAnim, exitAnim);
        this.owner  = owner;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
