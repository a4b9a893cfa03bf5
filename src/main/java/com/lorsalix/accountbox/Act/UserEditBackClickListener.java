/*
 * Back button listener for the user edit screen; a click calls the activity's onBackPressed, and
 * the base ExitOnClickListener is given the exit animations.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class UserEditBackClickListener extends ExitOnClickListener
{
    final ShareManagerUserEditAct activity;

    UserEditBackClickListener(ShareManagerUserEditAct activity, BaseAct baseAct, int enterAnim, int exitAnim)
    {
        super(baseAct, enterAnim, exitAnim);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
