/*
 * Posted by ExitGroupTask when any of its steps throws. It shows a network error toast and leaves
 * the group row in the list.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;

class ExitGroupErrorCallback extends Task {
    final ExitGroupTask task;

    ExitGroupErrorCallback(ExitGroupTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(task.listener.parent.adapter.activity, R.string.network_error);
    }
}
