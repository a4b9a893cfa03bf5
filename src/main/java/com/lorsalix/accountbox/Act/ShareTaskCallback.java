package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.KeyOperation;
import com.lorsalix.accountbox.Midware.TaskCallback;

/**
 * Forwards task events to the UI thread through activity.postTask. onFinished does nothing, so
 * completion is not shown here.
 */
class ShareTaskCallback implements TaskCallback {
    final AuthorizeKeyRunnable owner;

    ShareTaskCallback(AuthorizeKeyRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Start marks the start button busy on the UI thread.
        owner.activity.postTask(new ResetButtonCallback(this));
    }

    @Override
    public void onStateChanged(KeyOperation operation) {
        owner.activity.postTask(new SetKeyTypeTextTask(this, operation));
    }

    @Override
    public void onFinished(boolean success) {

    }
}
