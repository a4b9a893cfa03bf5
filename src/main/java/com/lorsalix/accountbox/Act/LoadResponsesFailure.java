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
        // Only shows a toast and does not redraw the adapter. It uses the request-failure string.
        AppUtils.showToast(task.activity, R.string.get_request_fail);
    }
}
