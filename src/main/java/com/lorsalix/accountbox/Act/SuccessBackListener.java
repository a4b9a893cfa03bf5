package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class SuccessBackListener extends ExitOnClickListener
{
    ShareEnjoyOwnerSuccessAct activity;

    SuccessBackListener(ShareEnjoyOwnerSuccessAct activity, BaseAct baseActivity, int exitTransition, int backPressed)
    {
        super(baseActivity, exitTransition, backPressed);
        this.activity = activity;
    }
    /**
     * Overrides the inherited click without calling it, leaving the outcome to the activity's back
     * handling.
     */
    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
