/*
 * Exit button of the group edit screen; the override sends the click to owner.onBackPressed, so
 * button and back key share one exit path.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class GroupEditExitClickListener extends ExitOnClickListener {
    final ShareEnjoyGroupEditAct owner;

    GroupEditExitClickListener(ShareEnjoyGroupEditAct owner, BaseAct activity, int enterAnim, int exitAnim) {
        super(activity, enterAnim, exitAnim);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
