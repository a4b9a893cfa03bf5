/*
 * Failure step of loading users: shows the network_error toast; memberList and the adapter are not
 * refreshed, so the list keeps what it showed.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class LoadUsersFailureCallback extends Task
{
    final LoadUsersTask task;

    LoadUsersFailureCallback(LoadUsersTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.activity, R.string.network_error);
    }
}
