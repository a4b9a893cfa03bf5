package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

/**
 * Back-button listener for the owner screen; the click goes to the activity's back handling.
 */
class OwnerBackClickListener extends ExitOnClickListener
{
    final ShareManagerOwnerAct activity;

    OwnerBackClickListener(ShareManagerOwnerAct paramShareManagerOwnerAct, BaseAct paramBaseAct, int paramInt1, int paramInt2)
    {
        super(paramBaseAct, paramInt1, paramInt2);
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
