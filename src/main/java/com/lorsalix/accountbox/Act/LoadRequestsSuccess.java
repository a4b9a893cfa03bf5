/*
 * Posted by LoadRequestsTask after the request list has been replaced; it asks the activity to
 * refresh only the REQUEST section.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class LoadRequestsSuccess extends Task
{
    LoadRequestsTask task;

    LoadRequestsSuccess(LoadRequestsTask task)
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        task.activity.refreshSections(ShareItemType.REQUEST);
    }
}
