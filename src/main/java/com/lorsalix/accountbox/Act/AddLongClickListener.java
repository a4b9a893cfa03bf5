/*
 * A long press on the add button sets the shared busy flag, which turns dragging on and makes taps
 * ignored; returning true consumes the press.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

class AddLongClickListener implements View.OnLongClickListener {

    final MainAct           activity;
    final AtomicBoolean     busyFlag;

    AddLongClickListener( MainAct activity, AtomicBoolean busyFlag ) {
        this.activity   = activity;
        this.busyFlag   = busyFlag;
    }

    @Override
    public boolean onLongClick(View v) {
        busyFlag.set( true );
        return true;
    }
}
