package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class LoadResponsesSuccess extends Task
{
    LoadResponsesTask task;

    LoadResponsesSuccess(LoadResponsesTask task)
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        // Only the response section is refreshed on success.
        task.activity.refreshSections(ShareItemType.RESPONSE);
    }
}
