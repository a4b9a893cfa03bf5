/*
 * Routes the owner screen's back button to AuthorizeOwnerAct.onBackPressed, so a tap behaves like
 * the system back key; the exit animations go to the ExitOnClickListener parent.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class AuthorizeOwnerBackListener extends ExitOnClickListener {
    final AuthorizeOwnerAct owner;

    AuthorizeOwnerBackListener(AuthorizeOwnerAct owner, BaseAct activity, int enterAnim, int exitAnim) {
        super(activity, enterAnim, exitAnim);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
