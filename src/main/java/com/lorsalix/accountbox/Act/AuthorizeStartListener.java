/*
 * Starts authorization when clicked: the click is logged, the tips text is disabled, and a named
 * worker thread runs the activity's workTask.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.StatStore;

class AuthorizeStartListener implements View.OnClickListener {
    final AuthorizeOwnerAct activity;

    AuthorizeStartListener(AuthorizeOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.Start");
        activity.tipsText.setEnabled(false);
        // A new thread is built on each click because a Java Thread can be started only once;
        // ShowRetryTask re-enables the text for another try.
        activity.worker = new NamedThread("author", activity.workTask);
        activity.worker.start();
    }
}
