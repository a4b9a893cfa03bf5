/*
 * Runs after ExitGroupTask succeeds. It shows a success toast, removes the group from its
 * section's children, and redraws the GROUP_OTHER section.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;

class ExitGroupSuccessCallback extends Task {
    final ExitGroupTask task;

    ExitGroupSuccessCallback(ExitGroupTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        AppUtils.showToast(task.listener.parent.adapter.activity, R.string.delete_success);
        // remove UI
        task.listener.parent.adapter.activity.dataLock.writeLock().lock();
        try {
            // remove(int) drops the child at the index captured when the row was bound. The write
            // lock keeps the adapter's read-locked getters from seeing the list while it changes.
            task.listener.parent.group.children.remove(task.listener.parent.position);
        } finally {
            task.listener.parent.adapter.activity.dataLock.writeLock().unlock();
        }
        task.listener.parent.adapter.activity.refreshSections(ShareItemType.GROUP_OTHER);
    }
}
