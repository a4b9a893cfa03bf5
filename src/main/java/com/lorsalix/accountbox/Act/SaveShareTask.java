/*
 * Saves edited sharing settings from a Runnable, posting all screen changes through the activity.
 * It shows progress, derives permission bits and an expiry time from the radio groups, and skips
 * the upload when both match the stored entry. Otherwise it uploads with the data key and copies
 * the new values into the entry only after the upload returns.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.NetworkTime;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.R;

class SaveShareTask implements Runnable {
    final ShareManagerUserEditAct activity;

    SaveShareTask(ShareManagerUserEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postTask(new ShowProgressTask(this));
        try {
            int permission = AccountDatabase.PERMISSION_READ;
            switch (activity.permissionGroup.getCheckedRadioButtonId()) {
                // Read alone is the default, so an unchecked group also yields read-only;
                // read-write adds the write bit to it.
                case R.id.radio_read:
                    permission = AccountDatabase.PERMISSION_READ;
                    break;
                case R.id.radio_readwrite:
                    permission |= AccountDatabase.PERMISSION_WRITE;
                    break;
                default:
                    break;
            }

            switch (activity.timeGroup.getCheckedRadioButtonId()) {
                case R.id.radio_notlimit:
                    // Zero means no time limit.
                    activity.durationMillis = 0;
                    break;
                case R.id.radio_bymunite:
                    // A nonzero span becomes an absolute expiry, network time plus the span. With
                    // no new span picked, the stored createTime is reused so the unchanged check
                    // below can match.
                    if (activity.durationMillis != 0) {
                        long networkTime = NetworkTime.fetchNetworkTime();
                        activity.durationMillis += networkTime;
                    } else {
                        activity.durationMillis = activity.accountEntry.createTime;
                    }
                    break;
                default:
                    break;
            }

            if (permission == activity.accountEntry.permission && activity.accountEntry.createTime == activity.durationMillis) {
                activity.postTask(new FinishCancelledTask(this));
                return;
            } else {
                boolean failed = false;
                try {
                    ShareManager.uploadUserEntry(AppUtils.getDataKey(), activity.accountEntry, permission, activity.durationMillis);
                    // Updated only after a successful upload, so a failure leaves the entry as it
                    // was.
                    activity.accountEntry.createTime = activity.durationMillis;
                    activity.accountEntry.permission = permission;
                } catch (Exception e) {
                    failed = true;
                    e.printStackTrace();
                }

                if (failed)
                    activity.postTask(new SaveFailedTask(this));
                else
                    activity.postTask(new SaveSucceededTask(this));
            }
            return;
        } catch (Exception e) {
            activity.postTask(new SaveErrorTask(this));
        } finally {
            // The finally block runs on every path, including both returns, so cleanup is posted
            // after every outcome.
            activity.postTask(new UserSaveCleanupTask(this));
        }
    }
}
