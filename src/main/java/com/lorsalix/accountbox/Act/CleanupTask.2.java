package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

/**
 * Last step of every save run: hides the progress dialog and drops the activity's handler.
 */
class CleanupTask extends Task {
    final SaveShareTask saveTask;

    CleanupTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        saveTask.activity.hideProgress();
        saveTask.activity.handler = null;
    }
}
