/*
 * Shows the progress bar and a syncing message. AuthorizeRunnable posts it before addOwnerType,
 * and ShowRetryTask hides the bar again if that call fails.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowSyncingTask extends Task {
    final AuthorizeRunnable runnable;

    ShowSyncingTask(AuthorizeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        runnable.activity.progressBar.setVisibility(View.VISIBLE);
        runnable.activity.tipsText.setText(R.string.sync_data_ing);
    }
}
