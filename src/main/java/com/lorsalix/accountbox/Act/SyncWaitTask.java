/*
 * UI task that shows the sync-wait toast on MainAct; as a Task it can be run through the
 * activity's postTask.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

final class SyncWaitTask extends Task
{
    final MainAct activity;

    SyncWaitTask( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void execute()
    {
        AppUtils.showToast( activity, R.string.sync_waite );
    }
}
