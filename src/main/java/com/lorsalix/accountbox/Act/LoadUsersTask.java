package com.lorsalix.accountbox.Act;

import java.util.ArrayList;
import java.util.Iterator;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.ShareRecord;

/**
 * Background thread that fetches the group's shared users with ShareManager.listSyncEntries and
 * the data key, refills activity.memberMap with them, and posts a success or failure Task. The map
 * is only filled here; LoadUsersSuccessCallback then copies its values into memberList for
 * display.
 */
class LoadUsersTask extends NamedThread {

    final ShareManagerOwnerAct activity;

    LoadUsersTask(ShareManagerOwnerAct activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        int err = 0;
        try {
            ArrayList records = ShareManager.listSyncEntries(this.activity.group, AppUtils.getDataKey());
            // The map is cleared only after the fetch returns, so a failing listSyncEntries leaves
            // the earlier members in the map.
            this.activity.memberMap.clear();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                ShareRecord record = (ShareRecord) iterator.next();
                // Keyed by userId, so a later record with the same userId replaces an earlier one.
                this.activity.memberMap.put(record.userId, record);
            }
        } catch (Exception e) {
            e.printStackTrace();
            err = 1;
        }
        if (err != 0)
            this.activity.postTask(new LoadUsersFailureCallback(this));
        else
            this.activity.postTask(new LoadUsersSuccessCallback(this));
    }
}
