package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class LoadResponsesFailure extends Task
{
    LoadResponsesTask task;

    LoadResponsesFailure(LoadResponsesTask task)
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        // Redraws first so the cleared loading state shows, then reports the failure. It uses the
        // request-failure string.
        task.activity.groupAdapter.notifyDataSetChanged();
        AppUtils.showToast(task.activity, R.string.get_request_fail);
    }
}
