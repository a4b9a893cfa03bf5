/*
 * Shows that authorization could not start: the progress bar is hidden, and the tips text shows
 * the retry message and is enabled again, undoing AuthorizeStartListener's disable.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowRetryTask extends Task {
    final AuthorizeRunnable runnable;

    ShowRetryTask(AuthorizeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        runnable.activity.progressBar.setVisibility(View.GONE);
        runnable.activity.tipsText.setText(R.string.author_fail_retry);
        runnable.activity.tipsText.setEnabled(true);
    }
}
