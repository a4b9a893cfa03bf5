package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Hides the spinner and enables the tips view again so the user can retry.
 */
class ShowRetryTask extends Task {
    final AuthorizeRunnable outer;

    ShowRetryTask(AuthorizeRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void execute() {
        outer.activity.progressBar.setVisibility(View.GONE);
        outer.activity.tipsText.setText(R.string.author_fail_retry);
        outer.activity.tipsText.setEnabled(true);
    }
}
