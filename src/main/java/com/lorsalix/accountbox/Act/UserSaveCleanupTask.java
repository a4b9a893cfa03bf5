package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

/**
 * Last step of every save run: hides the progress dialog and clears the activity's worker.
 */
class UserSaveCleanupTask extends Task {
    final SaveShareTask saveTask;

    UserSaveCleanupTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        saveTask.activity.hideProgress();
        saveTask.activity.worker = null;
    }
}
