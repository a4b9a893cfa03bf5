/*
 * Posted from SaveGroupRunnable's finally block, so after every save attempt it hides the progress
 * dialog and clears owner.worker.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class CleanupTask extends Task {
    final SaveGroupRunnable runnable;

    CleanupTask(SaveGroupRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        runnable.owner.hideProgress();
        runnable.owner.worker = null;
    }
}
