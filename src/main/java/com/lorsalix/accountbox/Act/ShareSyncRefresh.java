/*
 * Posted by ShareSyncListener after a sync changed data; it refreshes the GROUP_OWNER and
 * GROUP_OTHER sections together in one call.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class ShareSyncRefresh extends Task
{
    ShareSyncListener listener;

    ShareSyncRefresh(ShareSyncListener listener)
    {
        this.listener = listener;
    }
    @Override
    public void execute()
    {
        listener.activity.refreshSections(ShareItemType.GROUP_OWNER, ShareItemType.GROUP_OTHER);
    }
}
