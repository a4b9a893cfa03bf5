/*
 * Handles taps on the add button. Unless a drag is in progress, it records a stat event and, when
 * no sync is running, opens the edit screen in new-record mode with a corner slide-in animation.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

import java.util.concurrent.atomic.AtomicBoolean;

class AddClickListener implements View.OnClickListener {

    final MainAct activity;
    final AtomicBoolean busyFlag;

    AddClickListener( MainAct activity, AtomicBoolean busyFlag ) {
        this.activity   = activity;
        this.busyFlag   = busyFlag;
    }

    @Override
    public void onClick(View v) {
        // The shared busy flag is set by a long press and cleared when the drag ends, so taps do
        // nothing while the button is being moved.
        if( busyFlag.get() ) {
            return;
        }
        StatStore.getInstance().recordEvent("UI.Click.MainAct.Add");
        if( activity.checkNotSyncing() ) {
            Intent intent = new Intent( activity, EditAct.class);
            intent.putExtra( "action", "new" );
            // Request code 2 identifies this launch in the activity's result callback.
            activity.startActivityForResult( intent, 2 );

            activity.overridePendingTransition(R.anim.slide_in_corner, android.R.anim.fade_out);
        }
    }
}
