/*
 * Reacts to an unexpected save exception by posting a separate toast task through the activity
 * instead of showing the toast itself.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class SaveErrorTask extends Task {
    final SaveShareTask saveTask;

    SaveErrorTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        saveTask.activity.postTask(new SaveErrorToastTask(this));
    }
}
