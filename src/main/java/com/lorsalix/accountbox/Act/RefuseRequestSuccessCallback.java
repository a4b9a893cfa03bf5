/*
 * Posted by RefuseRequestTask after the request is marked answered and not accepted. It redraws
 * the REQUEST section so the row shows the refused result.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class RefuseRequestSuccessCallback extends Task {
    final RefuseRequestTask task;

    RefuseRequestSuccessCallback(RefuseRequestTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        // refresh
        task.listener.adapter.activity.refreshSections(ShareItemType.REQUEST);
    }
}
