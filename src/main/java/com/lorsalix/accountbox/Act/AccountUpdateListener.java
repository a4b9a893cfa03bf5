/*
 * Receives sync callbacks and, when a sync reports an update, posts a task through the main
 * activity that reloads the record list with the current search keyword.
 */
package com.lorsalix.accountbox.Act;

import android.util.Log;

import com.lorsalix.accountbox.Midware.SyncListener;
import com.lorsalix.accountbox.Midware.SyncType;

class AccountUpdateListener implements SyncListener {
    final MainAct activity;

    AccountUpdateListener(MainAct activity ) {
        this.activity   = activity;
    }

    @Override
    public void onSyncRequested(SyncType type) {

    }

    @Override
    public void onSyncResult(boolean success, SyncType type, boolean updated) {
        Log.e("AccountBox", "MainAct:onEnd updated " + updated);
        // Only the updated flag decides whether the list reloads; success is not checked.
        if (updated == true) {
            // 更新列表
            RefreshUiTask task = new RefreshUiTask(this);
            activity.postTask(task);
        }
    }
}
