package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Runs after a successful exit; result -1 (RESULT_OK) tells the caller the group is gone.
 */
class ClientExitGroupSuccessCallback extends Task
{
    final ClientExitGroupTask task;

    ClientExitGroupSuccessCallback(ClientExitGroupTask paramExitGroupTask2) {
        this.task = paramExitGroupTask2;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.owner.owner.activity, R.string.delete_success);
        this.task.owner.owner.activity.setResult(-1);
        this.task.owner.owner.activity.finish();
    }
}
