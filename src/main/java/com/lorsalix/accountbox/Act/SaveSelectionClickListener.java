package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Save button of the owner's record list: turns the difference between the group's file entries
 * and selectedIds into change marks. Entries whose file is no longer selected get state DELETE,
 * and selected files without an entry get new INSERT entries. When anything changed, the group is
 * saved through accountManager, an owner sync is added on the SyncManager and the screen finishes
 * with RESULT_OK.
 */
class SaveSelectionClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    SaveSelectionClickListener(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty selection is refused before any entry is touched.
        if (this.activity.selectedIds.size() == 0) {
            AppUtils.showToast(this.activity, R.string.no_select);
        } else {
            Iterator iterator;
            // Copy of the selection, restored when nothing changed
            TreeSet savedSelection = new TreeSet();
            savedSelection.addAll(this.activity.selectedIds);
            boolean changed = false;
            int entryCount = this.activity.group.entries.size();
            // Files no longer selected are marked for deletion; what stays selected afterwards is new
            for (int j=0; j < entryCount; j++) {
                FileEntry entry = this.activity.group.entries.get(j);
                if (this.activity.selectedIds.contains(entry.fileName)) {
                    this.activity.selectedIds.remove(entry.fileName);
                } else {
                    entry.state = ChangeType.DELETE;
                    changed = true;
                }
            }
            // Each id left over becomes an INSERT entry that carries the group uuid as groupId.
            if (this.activity.selectedIds.size() > 0) {
                iterator = activity.selectedIds.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // changed is set only after this loop, which runs only when at least one
                        // id is left, so any insertion counts as a change.
                        changed = true;
                        break;
                    }
                    String fileName = (String)iterator.next();
                    FileEntry entry = new FileEntry();
                    entry.state = ChangeType.INSERT;
                    entry.fileName = fileName;
                    entry.groupId = this.activity.group.uuid;
                    this.activity.group.entries.add(entry);
                }
            }
            if (changed) {
                this.activity.accountManager.updateShareGroup(this.activity.group, true);
                AppUtils.showToast(this.activity, R.string.save_succeed);
                SyncManager.getInstance().addOwnerType();
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                // Nothing changed: the loop above consumed the selection, so it is refilled from
                // the copy to keep the list's checks as they were.
                AppUtils.showToast(this.activity, R.string.not_change);
                this.activity.selectedIds.clear();
                this.activity.selectedIds.addAll(savedSelection);
            }
        }
    }
}
