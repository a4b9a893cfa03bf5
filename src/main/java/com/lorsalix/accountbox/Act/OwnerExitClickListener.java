/*
 * Exit button of the owner share screen; the override sends the click to owner.onBackPressed, so
 * button and back key leave the same way.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class OwnerExitClickListener extends ExitOnClickListener {
    final ShareEnjoyOwnerAct owner;

    OwnerExitClickListener(ShareEnjoyOwnerAct owner, BaseAct activity, int enterAnim, int exitAnim) {
        super(activity, enterAnim, exitAnim);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
