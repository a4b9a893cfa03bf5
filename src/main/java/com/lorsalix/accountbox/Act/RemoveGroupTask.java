/*
 * Background thread that deletes a group the user owns. It deletes the group's user data, drops
 * the group from the account manager, and records an owner-type change with SyncManager, then
 * posts a result Task.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.SyncManager;

class RemoveGroupTask extends NamedThread {
    final DeleteGroupConfirmListener listener;

    RemoveGroupTask(DeleteGroupConfirmListener listener, String name) {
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
            ShareManager.deleteUserData(listener.parent.shareGroup);
            listener.parent.adapter.activity.accountManager.deleteShareGroup(listener.parent.shareGroup);
            SyncManager.getInstance().addOwnerType();

        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        // result
        if (ret != 0) {
            listener.parent.adapter.activity.postTask(new RemoveGroupErrorCallback(this));
        } else {
            listener.parent.adapter.activity.postTask(new RemoveGroupSuccessCallback(this));
        }
    }
}
