package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Makes the stop control idle again: grey text, and the text becomes "begin".
 */
class ResetButtonCallback extends Task
{
    final ShareTaskCallback holder;

    ResetButtonCallback(ShareTaskCallback paramShareTaskCallback) {
        this.holder = paramShareTaskCallback;
    }

    @Override
    public void execute() {
        this.holder.owner.activity.stopView.setTextColor(-7829368);
        this.holder.owner.activity.setIdle(true);
        this.holder.owner.activity.stopView.setText(R.string.begin);
    }
}
