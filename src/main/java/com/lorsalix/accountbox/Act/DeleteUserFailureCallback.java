/*
 * Failure step of deleting a user: shows the delete_fail toast and leaves memberMap and memberList
 * untouched, so the row stays listed.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class DeleteUserFailureCallback extends Task
{
    final DeleteUserTask task;

    DeleteUserFailureCallback(DeleteUserTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.listener.adapter.activity, R.string.delete_fail);
    }
}
