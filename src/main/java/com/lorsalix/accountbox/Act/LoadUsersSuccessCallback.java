/*
 * Success step of loading users: rebuilds memberList from every value of memberMap, ignoring any
 * search text, then refreshes the adapter and the user count.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class LoadUsersSuccessCallback extends Task
{
    final LoadUsersTask task;

    LoadUsersSuccessCallback(LoadUsersTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        this.task.activity.memberList.clear();
        this.task.activity.memberList.addAll(this.task.activity.memberMap.values());
        this.task.activity.userAdapter.notifyDataSetChanged();
        this.task.activity.updateUserCount();
    }
}
