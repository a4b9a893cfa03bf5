/*
 * Reports a failed key authorization on screen: the tips text turns red and shows the failure
 * message, and the busy state is cleared so the user can act again.
 */
package com.lorsalix.accountbox.Act;

import android.graphics.Color;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class AuthFailedTask extends Task {
    final AuthorizeKeyRunnable runnable;

    AuthFailedTask(AuthorizeKeyRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void execute() {
        runnable.activity.tipsText.setTextColor(Color.RED);
        runnable.activity.tipsText.setText(R.string.author_failed);
        runnable.activity.setBusy(false);
    }
}
