/*
 * Shows the share-failure toast when ShareManager returns no token; the message is the same one
 * SaveExceptionTask uses.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SaveFailTask extends Task {
    final SaveGroupRunnable runnable;

    SaveFailTask(SaveGroupRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        AppUtils.showToast(runnable.owner, R.string.shareenjoy_fail);
    }
}
