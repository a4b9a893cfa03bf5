package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

/**
 * Back-button listener for the user editor; the click goes to the activity's back handling.
 */
class UserEditBackClickListener extends ExitOnClickListener
{
    final ShareManagerUserEditAct activity;

    UserEditBackClickListener(ShareManagerUserEditAct paramShareManagerUserEditAct, BaseAct paramBaseAct, int paramInt1, int paramInt2)
    {
        super(paramBaseAct, paramInt1, paramInt2);
        this.activity = paramShareManagerUserEditAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
