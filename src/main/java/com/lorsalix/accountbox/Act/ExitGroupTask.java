/*
 * Background thread that leaves a share group owned by someone else. It deletes the bundle, drops
 * the group from the account manager, and records a client-type change with SyncManager, then
 * posts a result Task.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.SyncManager;

class ExitGroupTask extends NamedThread {
    final ExitGroupConfirmListener listener;

    ExitGroupTask(ExitGroupConfirmListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        // An exception from any of the three calls skips the calls after it and sets ret to 1,
        // which picks the error callback.
        int ret = 0;

        try {
            ShareManager.deleteBundle(listener.parent.shareGroup);
            listener.parent.adapter.activity.accountManager.deleteShareGroup(listener.parent.shareGroup);
            SyncManager.getInstance().addClientType();
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        // result
        if (ret != 0) {
            listener.parent.adapter.activity.postTask(new ExitGroupErrorCallback(this));
        } else {
            listener.parent.adapter.activity.postTask(new ExitGroupSuccessCallback(this));
        }
    }
}
