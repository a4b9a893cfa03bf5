/*
 * Posted by AcceptRequestTask after the request is marked answered and accepted. It redraws the
 * REQUEST section so the row shows the agreed result.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class AcceptRequestSuccessCallback extends Task {
    final AcceptRequestTask task;

    AcceptRequestSuccessCallback(AcceptRequestTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        // refresh
        task.listener.adapter.activity.refreshSections(ShareItemType.REQUEST);
    }
}
