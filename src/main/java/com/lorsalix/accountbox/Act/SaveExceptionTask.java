/*
 * Shows the share-failure toast when SaveGroupRunnable throws, including after a failed owner
 * sync; the message is the same as SaveFailTask's.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SaveExceptionTask extends Task {
    final SaveGroupRunnable runnable;

    SaveExceptionTask(SaveGroupRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        AppUtils.showToast(runnable.owner, R.string.shareenjoy_fail);
    }
}
