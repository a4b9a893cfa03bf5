/*
 * Bridges the authorization transfer protocol to the owner screen. Each ProtocolCallback event is
 * wrapped in a small Task that carries this listener, and the Task is handed to the activity's
 * postTask rather than changing views directly. Those tasks reach the activity through
 * runnable.activity.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.KeyStep;
import com.lorsalix.accountbox.Midware.ProtocolCallback;

class AuthTransferListener implements ProtocolCallback {
    final AuthorizeRunnable runnable;

    AuthTransferListener(AuthorizeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onBegin() {
        ShowSwapFileTask task = new ShowSwapFileTask(this);
        runnable.activity.postTask(task);
    }

    @Override
    public void onStateChanged(KeyStep step) {
        SwapKeyHintTask task = new SwapKeyHintTask(this, step);
        runnable.activity.postTask(task);
    }

    @Override
    public void onMessage(String message) {
        ShowCodeTask task = new ShowCodeTask(this, message);
        runnable.activity.postTask(task);
    }

    @Override
    public void onDone(boolean isSuccess) {
        // Only the success flag is passed on; AuthorizeResultTask decides what is shown from it.
        AuthorizeResultTask task = new AuthorizeResultTask(this, isSuccess);
        runnable.activity.postTask(task);
    }
}
