/*
 * Background thread that takes the client out of its share group. It deletes the group's bundle
 * through ShareManager, deletes the share group from the account manager, then calls addClientType
 * on the SyncManager. It then posts a success or failure Task to the activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.SyncManager;

class ClientExitGroupTask extends NamedThread
{
    final ClientExitGroupConfirmListener listener;

    ClientExitGroupTask(ClientExitGroupConfirmListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        int res = 0;
        // The steps run in order and the first exception skips the rest, so a failed deleteBundle
        // leaves the local share group in place and no client sync is added.
        try {
            ShareManager.deleteBundle(this.listener.parent.activity.group);
            this.listener.parent.activity.accountManager.deleteShareGroup(this.listener.parent.activity.group);
            SyncManager.getInstance().addClientType();
        } catch (Exception e) {
            e.printStackTrace();
            res = 1;
        }
        if (res != 0) {
            this.listener.parent.activity.postTask(new ClientExitGroupFailureCallback(this));
        } else {
            this.listener.parent.activity.postTask(new ClientExitGroupSuccessCallback(this));
        }
    }
}
