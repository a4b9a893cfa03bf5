/*
 * A Task that shows the authorization outcome on the screen reached through
 * transfer.runnable.activity. It sets a success or retry message and then hides the progress bar.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;

class AuthorizeResultTask extends com.lorsalix.accountbox.Common.Task {
    final AuthTransferListener transfer;
    final boolean     success;

    AuthorizeResultTask(AuthTransferListener transferIn, boolean successIn) {
        transfer = transferIn;
        this.success = successIn;
    }

    @Override
    public void execute() {
        if (success) {
            transfer.runnable.activity.tipsText.setText(R.string.author_sucess);
        } else {
            transfer.runnable.activity.tipsText.setText(R.string.author_fail_retry);
            // Only the failure path re-enables the tips text. The success path leaves its enabled
            // state as it was.
            transfer.runnable.activity.tipsText.setEnabled(true);
        }
        transfer.runnable.activity.progressBar.setVisibility(View.GONE);
    }
}
