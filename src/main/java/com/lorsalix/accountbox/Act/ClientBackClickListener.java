package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

/**
 * Back-button listener for the share client screen; the click goes to the activity's back
 * handling, not to the superclass behaviour.
 */
class ClientBackClickListener extends ExitOnClickListener {

    final ShareManagerClientAct activity;

    ClientBackClickListener(ShareManagerClientAct paramShareManagerClientAct,
                            BaseAct paramBaseAct, int paramInt1, int paramInt2) {
        super(paramBaseAct, paramInt1, paramInt2);
        this.activity = paramShareManagerClientAct;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
