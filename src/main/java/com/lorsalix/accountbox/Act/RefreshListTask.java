/*
 * Task posted after a sync that changed data; it reloads the record list with no search keyword.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class RefreshListTask extends Task {
    final SyncThread owner;

    RefreshListTask(SyncThread owner ) {
        this.owner  = owner;
    }

    @Override
    public void execute() {
        owner.owner.adapter.activity.loadRecords( null );
    }
}
