/*
 * Posted by RefuseRequestTask when the refuse call throws. It shows a network error toast and
 * leaves the request unanswered, so its buttons stay.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;

class RefuseRequestErrorCallback extends Task {
    final RefuseRequestTask task;

    RefuseRequestErrorCallback(RefuseRequestTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(task.listener.adapter.activity, R.string.network_error);
    }
}
