/*
 * Runs as a background thread that fetches verify requests with the app's data key and swaps them
 * into the REQUEST group under dataLock's write lock. Clear and addAll run under that one lock, so
 * a reader holding the read lock sees either the old list or the new one, never a half-filled
 * list. The group's loading flag is cleared in every case, and the outcome is reported by posting
 * a success or failure task.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;

import java.util.ArrayList;

class LoadRequestsTask extends NamedThread
{
    ShareManageAct activity;

    LoadRequestsTask(ShareManageAct activity, String name)
    {
        super(name);
        this.activity = activity;
    }
    @Override
    public void run()
    {
        super.run();
        boolean isError = false;
        int requestIdx = ShareItemType.REQUEST.getIndex();
        try {
            // If the fetch throws, the lock is never taken and the previous children stay in
            // place.
            ArrayList requestItems = ShareManager.listVerifyRequests(AppUtils.getDataKey(), false);
            try {
                activity.dataLock.writeLock().lock();
                activity.groups.get(requestIdx).children.clear();
                activity.groups.get(requestIdx).children.addAll(requestItems);
            } finally {
                activity.dataLock.writeLock().unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isError = true;
        } finally {
            // This runs in finally, outside the write lock, so loading is reset even when the
            // fetch or the list update fails.
            activity.groups.get(requestIdx).loading = false;
        }
        if (isError)
            activity.postTask(new LoadRequestsFailure(this));
        else
            activity.postTask(new LoadRequestsSuccess(this));
    }
}
