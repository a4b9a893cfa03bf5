/*
 * Relays progress of a join attempt to the client activity: each status is wrapped in a
 * ConnectStatusTask and posted through the activity, and onStart does nothing.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.ShareProgressListener;
import com.lorsalix.accountbox.Midware.ShareStatus;

class ShareEnjoyConnectCallback implements ShareProgressListener {

    final ShareEnjoyConnectTask task;

    ShareEnjoyConnectCallback(ShareEnjoyConnectTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStatus(ShareStatus status) {
        task.act.postTask(new ConnectStatusTask(this, status));
    }
}
