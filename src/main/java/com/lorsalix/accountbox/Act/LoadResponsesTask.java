/*
 * Runs as a background thread that fetches verify results, replaces the RESPONSE group's children
 * under dataLock's write lock, and then deletes the remote object behind each response marked ok.
 * isError starts true and is cleared only once the list has been stored. A failed fetch or list
 * update is therefore reported as a failure. An exception during the later deletes still ends in
 * the success task. The loading flag is reset in every case.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.OssClient;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.ShareResponse;

import java.util.ArrayList;

class LoadResponsesTask extends NamedThread
{
    ShareManageAct activity;

    LoadResponsesTask(ShareManageAct activity, String name)
    {
        super(name);
        this.activity = activity;
    }
    @Override
    public void run()
    {
        super.run();
        boolean isError = true;
        int responseIdx = ShareItemType.RESPONSE.getIndex();
        try {
            ArrayList<ShareResponse> responses = ShareManager.listVerifyResults(AppUtils.getDataKey(), true, false);
            try {
                activity.dataLock.writeLock().lock();
                activity.groups.get(responseIdx).children.clear();
                activity.groups.get(responseIdx).children.addAll(responses);
            } finally {
                activity.dataLock.writeLock().unlock();
            }
            // From here on, exceptions no longer change the outcome that is posted.
            isError = false ;
            // The deletes run after the list is already stored, so the stored responses still
            // reference their url. If one delete throws, the rest of the loop is skipped.
            for (ShareResponse response : responses)
            {
                if (response.ok)
                    OssClient.deleteObject(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY, response.url, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.groups.get(responseIdx).loading = false;
        }
        if (isError)
            activity.postTask(new LoadResponsesFailure(this));
        else
            activity.postTask(new LoadResponsesSuccess(this));
    }
}
