/*
 * Back button listener for the owner share screen; a click calls the activity's onBackPressed, and
 * the base ExitOnClickListener is given the exit animations.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class OwnerBackClickListener extends ExitOnClickListener
{
    final ShareManagerOwnerAct activity;

    OwnerBackClickListener(ShareManagerOwnerAct activity, BaseAct baseAct, int enterAnim, int exitAnim)
    {
        super(baseAct, enterAnim, exitAnim);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
