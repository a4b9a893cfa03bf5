package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Runs after a failed group exit and shows a network error toast.
 */
class ExitGroupFailureCallback extends Task
{
    final ClientExitGroupTask task;

    ExitGroupFailureCallback(ClientExitGroupTask paramExitGroupTask2) {
        this.task = paramExitGroupTask2;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.owner.owner.activity, R.string.network_error);
    }
}
