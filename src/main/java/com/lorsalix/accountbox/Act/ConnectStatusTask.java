/*
 * Runs on the client activity for each status reported while joining a share. GET_SUCESS and
 * REQ_SUCESS show nothing; any other status shows a toast with its description, using the activity
 * reached through callback.task.act.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.ShareStatus;

class ConnectStatusTask extends Task {

    final ShareEnjoyConnectCallback callback;
    final ShareStatus status;

    ConnectStatusTask(ShareEnjoyConnectCallback callback, ShareStatus status) {
        super();
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void execute() {
        if (status == ShareStatus.GET_SUCESS || status == ShareStatus.REQ_SUCESS) {

        } else {
            AppUtils.showToast(callback.task.act, status.describe(callback.task.act));
        }
    }
}
