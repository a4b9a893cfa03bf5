package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Turns the current selection into file changes for the group and saves them.
 */
class SaveSelectionClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    SaveSelectionClickListener(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void onClick(View paramView) {
        if (this.activity.selectedIds.size() == 0) {
            AppUtils.showToast(this.activity, R.string.no_select);
        } else {
            Iterator localIterator;
            // Copy of the selection, restored when nothing changed
            TreeSet localTreeSet = new TreeSet();
            localTreeSet.addAll(this.activity.selectedIds);
            boolean bool = false;
            int i = this.activity.group.entries.size();
            // Files no longer selected are marked for deletion; what stays selected afterwards is new
            for (int j=0; j < i; j++) {
                FileEntry localFileEntry = (FileEntry) this.activity.group.entries.get(j);
                if (this.activity.selectedIds.contains(localFileEntry.fileName)) {
                    this.activity.selectedIds.remove(localFileEntry.fileName);
                } else {
                    localFileEntry.state = ChangeType.DELETE;
                    bool = true;
                }
            }
            // Each id left over becomes an INSERT entry that carries the group uuid as groupId.
            if (this.activity.selectedIds.size() > 0) {
                localIterator = activity.selectedIds.iterator();
                while (true) {
                    if (!localIterator.hasNext()) {
                        bool = true;
                        break;
                    }
                    String str = (String)localIterator.next();
                    FileEntry localFileEntry = new FileEntry();
                    localFileEntry.state = ChangeType.INSERT;
                    localFileEntry.fileName = str;
                    localFileEntry.groupId = this.activity.group.uuid;
                    this.activity.group.entries.add(localFileEntry);
                }
            }
            // Saves only when something was added or deleted, then finishes with the OK result.
            if (bool) {
                this.activity.accountManager.updateShareGroup(this.activity.group, true);
                AppUtils.showToast(this.activity, R.string.save_succeed);
                SyncManager.getInstance().addOwnerType();
                this.activity.setResult(-1);
                this.activity.finish();
            } else {
                AppUtils.showToast(this.activity, R.string.not_change);
                // Puts back the selection that the loop above consumed.
                this.activity.selectedIds.clear();
                this.activity.selectedIds.addAll(localTreeSet);
            }
        }
    }
}
