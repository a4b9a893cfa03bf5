/*
 * Opens the activity's progress display with a network message; its BackKeyListener turns a back
 * press into the activity's back handling.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowProgressTask extends Task {
    final SaveShareTask saveTask;

    ShowProgressTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        saveTask.activity.showProgress(saveTask.activity.getString(R.string.net_work),
                new BackKeyListener(this));
    }
}
