package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.KeyStep;
import com.lorsalix.accountbox.Midware.ProtocolCallback;

/**
 * Forwards each protocol callback to the UI thread as a posted task, because the callbacks may
 * arrive on a worker thread.
 */
class AuthTransferListener implements ProtocolCallback {
    final AuthorizeRunnable outer;

    AuthTransferListener(AuthorizeRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onBegin() {
        ShowSwapFileTask task = new ShowSwapFileTask(this);
        outer.activity.postTask(task);
    }

    @Override
    public void onStateChanged(KeyStep step) {
        SwapKeyHintTask task = new SwapKeyHintTask(this, step);
        outer.activity.postTask(task);
    }

    @Override
    public void onMessage(String message) {
        ShowCodeTask task = new ShowCodeTask(this, message);
        outer.activity.postTask(task);
    }

    @Override
    public void onDone(boolean isSuccess) {
        AuthorizeResultTask task = new AuthorizeResultTask(this, isSuccess);
        outer.activity.postTask(task);
    }
}
