/*
 * Key handler for the save progress dialog. Only the back key's down event calls
 * owner.onBackPressed, so one press acts once. Returning true consumes every key.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NetworkWaitKeyListener implements DialogInterface.OnKeyListener {
    final ShowNetworkWaitTask task;

    NetworkWaitKeyListener(ShowNetworkWaitTask task) {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            task.runnable.owner.onBackPressed();
        }
        return true;
    }
}
