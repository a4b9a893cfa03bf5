/*
 * After a successful connect request, registers the client sync type with SyncManager and shows
 * the wait-for-response toast. It then sets RESULT_OK for the caller before finishing the activity
 * of the given ShareEnjoyConnectTask.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

class ConnectSuccessTask extends Task {
    final ShareEnjoyConnectTask task;

    ConnectSuccessTask(ShareEnjoyConnectTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        SyncManager.getInstance().addClientType();
        AppUtils.showToast(this.task.act, R.string.request_success_wait_respone);
        this.task.act.setResult(Activity.RESULT_OK);
        this.task.act.finish();
    }
}
