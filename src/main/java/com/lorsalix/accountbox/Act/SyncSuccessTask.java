/*
 * Task posted by SyncThread when the sync finished without an exception; running it shows the sync
 * success toast on the main activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SyncSuccessTask extends Task {
    final SyncThread owner;

    SyncSuccessTask(SyncThread owner ) {
        this.owner  = owner;
    }

    @Override
    public void execute() {
        AppUtils.showToast( owner.owner.adapter.activity, R.string.sync_success );
    }
}
