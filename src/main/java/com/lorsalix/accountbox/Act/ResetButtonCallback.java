package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Marks the start button busy while the key transfer runs: grey text, and the text becomes "begin".
 */
class ResetButtonCallback extends Task
{
    final ShareTaskCallback holder;

    ResetButtonCallback(ShareTaskCallback paramShareTaskCallback) {
        this.holder = paramShareTaskCallback;
    }

    @Override
    public void execute() {
        this.holder.owner.activity.startButton.setTextColor(-7829368);
        this.holder.owner.activity.setBusy(true);
        this.holder.owner.activity.startButton.setText(R.string.begin);
    }
}
