/*
 * Shows the request-failure toast on the activity held by the given ShareEnjoyConnectTask, without
 * finishing or changing that activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ConnectFailTask extends Task {
    final ShareEnjoyConnectTask task;

    ConnectFailTask(ShareEnjoyConnectTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.act, R.string.request_fail);
    }
}
