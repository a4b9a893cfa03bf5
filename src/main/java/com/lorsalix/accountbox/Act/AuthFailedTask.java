package com.lorsalix.accountbox.Act;

import android.graphics.Color;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

/**
 * Shows the authorization failure in red. The color stays red for later messages too.
 */
class AuthFailedTask extends Task {
    final AuthorizeKeyRunnable outer;

    AuthFailedTask(AuthorizeKeyRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void execute() {
        outer.activity.tipsText.setTextColor(Color.RED);
        outer.activity.tipsText.setText(R.string.author_failed);
        outer.activity.setBusy(false);
    }
}
