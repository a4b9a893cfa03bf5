/*
 * Background thread that deletes one user's entry from the activity's group through
 * ShareManager.deleteUserEntry with the data key from AppUtils, then posts
 * DeleteUserSuccessCallback or DeleteUserFailureCallback to the activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;

class DeleteUserTask extends NamedThread
{
    final DeleteUserClickListener listener;

    DeleteUserTask(DeleteUserClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        // Any exception sets err to 1 and picks the failure callback; the activity's lists are
        // only changed in the success callback.
        int err=0;
        try {
            ShareManager.deleteUserEntry(AppUtils.getDataKey(), this.listener.adapter.activity.group, this.listener.user);
        } catch (Exception e) {
            e.printStackTrace();
            err = 1;
        }
        if (err != 0)
            this.listener.adapter.activity.postTask(new DeleteUserFailureCallback(this));
        else
            this.listener.adapter.activity.postTask(new DeleteUserSuccessCallback(this));
    }
}
