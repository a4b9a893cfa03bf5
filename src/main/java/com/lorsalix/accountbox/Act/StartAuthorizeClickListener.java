/*
 * Start button of the authorization screen. It records a click statistic, then checks the entered
 * code with AuthorizeHelper.isLongEnough before any work starts on a background thread.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AuthorizeHelper;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class StartAuthorizeClickListener implements View.OnClickListener {
    final AuthorizeClientAct activity;

    StartAuthorizeClickListener(AuthorizeClientAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeClientAct.Start");

        String code = activity.codeEdit.getText().toString();
        // A code that is too short stops here with a toast, and no thread is started.
        if (!AuthorizeHelper.isLongEnough(code)) {
            AppUtils.showToast(activity, R.string.code_error);
            return;
        }

        // Each valid click starts a new thread named "authorizeclient" running activity.workTask
        // and replaces the stored worker reference.
        activity.worker = new NamedThread("authorizeclient", activity.workTask);
        activity.worker.start();
    }
}
