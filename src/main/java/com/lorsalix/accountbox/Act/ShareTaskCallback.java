/*
 * Relays TaskCallback events from a key task to the activity of its AuthorizeKeyRunnable by
 * posting Tasks through postTask. A start posts a ResetButtonCallback, and each state change posts
 * a SetKeyTypeTextTask that carries the new operation.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.KeyOperation;
import com.lorsalix.accountbox.Midware.TaskCallback;

class ShareTaskCallback implements TaskCallback {
    final AuthorizeKeyRunnable runnable;

    ShareTaskCallback(AuthorizeKeyRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onStart() {
        // Start marks the start button busy on the UI thread.
        runnable.activity.postTask(new ResetButtonCallback(this));
    }

    @Override
    public void onStateChanged(KeyOperation operation) {
        // A new Task is posted for each state change, with that change's operation, so every
        // update is applied through the activity's postTask rather than on the thread that reports
        // it.
        runnable.activity.postTask(new SetKeyTypeTextTask(this, operation));
    }

    @Override
    public void onFinished(boolean success) {

    }
}
