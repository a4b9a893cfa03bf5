/*
 * First task SaveGroupRunnable posts: shows the owner's progress dialog with the network-working
 * text and a key listener that maps back to onBackPressed.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowNetworkWaitTask extends Task {
    final SaveGroupRunnable runnable;

    ShowNetworkWaitTask(SaveGroupRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        runnable.owner.showProgress(runnable.owner.getString(R.string.net_work), new NetworkWaitKeyListener(this));
    }
}
