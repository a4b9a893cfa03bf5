package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class PwdExitClickListener extends ExitOnClickListener {

    final PwdAct    activity2;

    PwdExitClickListener(PwdAct activity2, BaseAct activity, int id, int position) {
        super(activity, id, position);
        this.activity2  = activity2;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
