/*
 * Sync callback for the share screen. A sync request does nothing. When a finished sync reports
 * changed data, whether or not it succeeded, a ShareSyncRefresh is posted; any result without a
 * change is only logged.
 */
package com.lorsalix.accountbox.Act;

import android.util.Log;

import com.lorsalix.accountbox.Midware.SyncListener;
import com.lorsalix.accountbox.Midware.SyncType;

class ShareSyncListener implements SyncListener
{
    ShareManageAct activity;

    ShareSyncListener(ShareManageAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSyncRequested(SyncType type)
    {
    }
    @Override
    public void onSyncResult(boolean success, SyncType type, boolean changed)
    {
        Log.e("AccountBox", "ShareManagerAct:onEnd updated " + changed);
        if (changed)
            activity.postTask(new ShareSyncRefresh(this));
    }
}
