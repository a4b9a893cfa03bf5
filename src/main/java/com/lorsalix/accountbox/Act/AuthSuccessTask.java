/*
 * Closes the screen behind AuthorizeKeyRunnable with RESULT_OK after authorization succeeds. When
 * the returned name differs from the current device id, the device takes that id and its data key.
 * Local records are then either wiped or requeued for upload, and every sync type is scheduled.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.util.Log;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.Payload;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.ArrayList;

class AuthSuccessTask extends Task {
    final AuthorizeKeyRunnable runnable;
    final Payload authResult;

    AuthSuccessTask(AuthorizeKeyRunnable runnable, Payload authResult) {
        this.runnable = runnable;
        this.authResult = authResult;
    }

    @Override
    public void execute() {
        runnable.activity.startButton.setText(R.string.retry);
        runnable.activity.tipsText.setText(R.string.author_sucess);
        runnable.activity.setBusy(false);

        // A matching name means this device already holds this identity, so the stored key and
        // records are left untouched.
        if (AppUtils.getDeviceId().equals(authResult.name)) {
            Log.d("AccountBox", "clone same");
        } else {
            AppUtils.setDeviceId(authResult.name);
            AppUtils.saveDataKey(authResult.data);

            AccountDatabase database = AccountDatabase.getInstance();
            // The wipe radio chooses between discarding local records and keeping them to upload
            // again under the new key.
            if (runnable.activity.wipeRadio.isChecked()) {
                database.clearAll();
            } else {
                ArrayList<ShareItem> list = database.searchRecords(null, null);
                for (ShareItem item : list) {
                    // Each record is marked as a new insert, and its old file name and eTag are
                    // cleared so it syncs again under the new key.
                    item.lastOperate = ChangeType.INSERT;
                    item.fileName = null;
                    item.eTag = null;
                    database.updateRecord(item, false);
                }
            }

            // Scheduled in both branches, so the cleared or re-marked records sync with the new
            // key.
            SyncManager.getInstance().addAllType();
        }

        // Reached on both paths, so a same-device result also returns RESULT_OK.
        runnable.activity.setResult(Activity.RESULT_OK);
        runnable.activity.finish();
    }
}
