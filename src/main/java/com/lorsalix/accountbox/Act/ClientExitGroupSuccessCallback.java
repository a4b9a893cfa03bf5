/*
 * Called only after ClientExitGroupTask has deleted both the shared bundle and the local group. It
 * shows a success toast, sets the result and closes the activity that holds the group.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Runs after a successful exit; RESULT_OK tells the caller the group is gone.
 */
class ClientExitGroupSuccessCallback extends Task
{
    final ClientExitGroupTask task;

    ClientExitGroupSuccessCallback(ClientExitGroupTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.listener.parent.activity, R.string.delete_success);
        this.task.listener.parent.activity.setResult(Activity.RESULT_OK);
        this.task.listener.parent.activity.finish();
    }
}
