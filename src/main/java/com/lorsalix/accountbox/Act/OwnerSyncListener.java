/*
 * Registered by SaveGroupRunnable while it waits for an owner-type sync. A result counts only
 * after an owner request has been seen, so earlier owner results and all other sync types are
 * ignored. The polling loop then reads finished and succeeded.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.SyncType;

class OwnerSyncListener implements com.lorsalix.accountbox.Midware.SyncListener {
    final SaveGroupRunnable runnable;
    volatile boolean requested;
    /**
     * Written by the sync callback and read by the polling thread; the fields are volatile.
     */
    volatile boolean finished;
    volatile boolean succeeded;

    OwnerSyncListener(SaveGroupRunnable runnable) {
        this.runnable = runnable;
        this.requested = false;
        this.finished = false;
        this.succeeded = false;
    }

    @Override
    public void onSyncRequested(SyncType type) {
        if (type == SyncType.TYPE_OWNER) {
            this.requested = true;
        }
    }

    @Override
    public void onSyncResult(boolean success, SyncType type, boolean changed) {
        if (requested && type == SyncType.TYPE_OWNER) {
            this.finished = true;
            this.succeeded = success;
        }
    }
}
