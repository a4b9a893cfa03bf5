package com.lorsalix.accountbox.Act;

import android.graphics.Color;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Marks the start button busy while the key transfer runs: grey text, and the text becomes "begin".
 */
class ResetButtonCallback extends Task
{
    final ShareTaskCallback callback;

    ResetButtonCallback(ShareTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        this.callback.runnable.activity.startButton.setTextColor(Color.GRAY);
        this.callback.runnable.activity.setBusy(true);
        this.callback.runnable.activity.startButton.setText(R.string.begin);
    }
}
