/*
 * Lets the back key act while the progress dialog from ShowProgressTask is up, by forwarding it to
 * the editing activity's onBackPressed.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ShowProgressTask progressTask;

    BackKeyListener(ShowProgressTask progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting on key-down only keeps one press from firing twice; returning true consumes every
        // key, so the dialog never handles one itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            progressTask.saveTask.activity.onBackPressed();
        }
        return true;
    }
}
