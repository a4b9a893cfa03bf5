/*
 * Success step of deleting a user: after the toast it drops the user from memberMap and from the
 * displayed memberList, then refreshes the list and the user count.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class DeleteUserSuccessCallback extends Task
{
    final DeleteUserTask task;

    DeleteUserSuccessCallback(DeleteUserTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(this.task.listener.adapter.activity, R.string.delete_success);
        // The map is keyed by userId, the same key used when loading.
        this.task.listener.adapter.activity.memberMap.remove(this.task.listener.user.userId);
        // The list is cleared separately because it is a filtered copy that the map removal does
        // not touch; the user object came from memberList itself.
        this.task.listener.adapter.activity.memberList.remove(this.task.listener.user);
        this.task.listener.adapter.notifyDataSetChanged();
        this.task.listener.adapter.activity.updateUserCount();
    }
}
