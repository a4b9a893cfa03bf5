/*
 * Confirms a successful share update: it shows the success toast, returns RESULT_OK and closes the
 * editing screen. It is posted only when SaveShareTask's upload returns without throwing.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SaveSucceededTask extends Task {
    final SaveShareTask saveTask;

    SaveSucceededTask(SaveShareTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void execute() {
        AppUtils.showToast(saveTask.activity, R.string.save_succeed);
        saveTask.activity.setResult(Activity.RESULT_OK);
        saveTask.activity.finish();
    }
}
