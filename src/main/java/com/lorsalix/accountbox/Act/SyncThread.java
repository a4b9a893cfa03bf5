/*
 * Runs a sync away from the calling thread and reports back by posting tasks to the main activity:
 * first a success or failure toast, then a list reload if the sync set its updated flag.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.NamedThread;

import java.util.concurrent.atomic.AtomicBoolean;

class SyncThread extends NamedThread {
    final NavItemClickListener owner;

    SyncThread( NavItemClickListener owner, String name ) {
        super(name);
        this.owner  = owner;
    }

    @Override
    public void run() {
        boolean error   = false;
        AtomicBoolean updated   = new AtomicBoolean( false );
        try {
            owner.adapter.activity.syncManager.sync(updated);
        } catch( Exception e ) {
            e.printStackTrace();
            error   = true;
        } finally {
            // Cleared in finally so the syncing flag drops whether or not the sync throws.
            MainAct.syncing = false;
        }

        if( error ) {
            // 同步失败
            owner.adapter.activity.postTask( new SyncFailedTask( this ) );
        } else {
            // 同步成功
            owner.adapter.activity.postTask( new SyncSuccessTask( this ) );
        }

        // Checked apart from the error flag, so a sync that set the flag and then threw still
        // posts a reload after the failure toast.
        if (updated.get() == true) {
            // 更新列表
            owner.adapter.activity.postTask(new RefreshListTask(this));
        }
    }
}
