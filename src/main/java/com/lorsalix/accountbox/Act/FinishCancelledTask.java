/*
 * Closes the editing screen with RESULT_CANCELED; SaveShareTask posts it when neither permission
 * nor time changed, so nothing was uploaded.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.Common.Task;

class FinishCancelledTask extends Task {
    final SaveShareTask saveTask;

    FinishCancelledTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        saveTask.activity.setResult(Activity.RESULT_CANCELED);
        saveTask.activity.finish();
    }
}
