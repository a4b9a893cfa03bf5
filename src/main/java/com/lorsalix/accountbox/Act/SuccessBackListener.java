/*
 * Back button for ShareEnjoyOwnerSuccessAct. It calls the activity's onBackPressed in place of the
 * parent ExitOnClickListener's click handling, and the parent's onClick is not called.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class SuccessBackListener extends ExitOnClickListener
{
    ShareEnjoyOwnerSuccessAct activity;

    SuccessBackListener(ShareEnjoyOwnerSuccessAct activity, BaseAct baseActivity, int enterAnim, int exitAnim)
    {
        super(baseActivity, enterAnim, exitAnim);
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
