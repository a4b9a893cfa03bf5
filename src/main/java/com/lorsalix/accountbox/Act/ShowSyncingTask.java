package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Shows the spinner and the syncing message while owner data is being prepared.
 */
class ShowSyncingTask extends Task {
    final AuthorizeRunnable outer;

    ShowSyncingTask(AuthorizeRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void execute() {
        outer.activity.progressBar.setVisibility(View.VISIBLE);
        outer.activity.tipsText.setText(R.string.sync_data_ing);
    }
}
