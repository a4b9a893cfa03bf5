/*
 * Failure step of leaving a group: reaches the activity through task, listener and parent and
 * shows the network_error toast, changing nothing else.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ClientExitGroupFailureCallback extends Task
{
    final ClientExitGroupTask task;

    ClientExitGroupFailureCallback(ClientExitGroupTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.listener.parent.activity, R.string.network_error);
    }
}
