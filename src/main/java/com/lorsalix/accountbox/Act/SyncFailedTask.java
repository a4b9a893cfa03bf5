/*
 * Task posted by SyncThread when the sync threw an exception; running it shows the sync failed
 * toast on the main activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SyncFailedTask extends Task {
    final SyncThread owner;

    SyncFailedTask(SyncThread owner ) {
        this.owner  = owner;
    }

    @Override
    public void execute() {
        AppUtils.showToast(owner.owner.adapter.activity, R.string.sync_failed );
    }
}
