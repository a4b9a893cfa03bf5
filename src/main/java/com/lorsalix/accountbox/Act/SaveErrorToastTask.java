/*
 * Shows the save-failed toast on the editing activity, reached through the SaveErrorTask that
 * posted it, for errors outside the upload call.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class SaveErrorToastTask extends Task {
    final SaveErrorTask errorTask;

    SaveErrorToastTask(SaveErrorTask errorTask) {
        this.errorTask = errorTask;
    }

    @Override
    public void execute() {
        AppUtils.showToast(errorTask.saveTask.activity, R.string.save_failed);
    }
}
