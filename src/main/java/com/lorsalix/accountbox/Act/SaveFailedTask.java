/*
 * Shows the save-failed toast after the upload in SaveShareTask throws; the screen stays open so
 * the user can try again.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SaveFailedTask extends Task {
    final SaveShareTask saveTask;

    SaveFailedTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        AppUtils.showToast(saveTask.activity, R.string.save_failed);
    }
}
