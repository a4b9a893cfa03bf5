/*
 * Background save of a share group from ShareEnjoyGroupEditAct. It posts UI tasks to the owner: a
 * progress dialog first, then a success, fail or exception task, and cleanup in every case. In
 * between it reads the permission choice, stamps the times and waits for an owner sync. It then
 * asks ShareManager for a token: a new share for the "new" action, a token for the existing group
 * otherwise.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccessToken;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.NetworkTime;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.SyncManager;
import com.lorsalix.accountbox.R;

import java.util.concurrent.atomic.AtomicBoolean;

class SaveGroupRunnable implements Runnable {
    final ShareEnjoyGroupEditAct owner;

    SaveGroupRunnable(ShareEnjoyGroupEditAct owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.postTask(new ShowNetworkWaitTask(this));

        try {
            // Read access is the default when neither permission radio button is checked.
            int permission = AccountDatabase.PERMISSION_READ;
            switch(owner.permissionGroup.getCheckedRadioButtonId()) {
                case R.id.radio_read:
                    permission = AccountDatabase.PERMISSION_READ;
                    break;
                case R.id.radio_readwrite:
                    permission = AccountDatabase.PERMISSION_READ | AccountDatabase.PERMISSION_WRITE;
                    break;
            }

            // 更新FileBundle创建时间
            if (owner.group.buildTime == 0)
                owner.group.buildTime = NetworkTime.fetchNetworkTime();

            // 重新设置时限
            if (owner.limitTime != 0) {
                // limitTime arrives as a millisecond duration and is turned in place into an
                // absolute expiry; 0 means no limit and is kept. Example: 5,400,000 (90 minutes)
                // becomes the current network time plus 5,400,000.
                owner.limitTime += NetworkTime.fetchNetworkTime();
            }

            // 执行步骤：1.调用owner类型同步2.分享group
            AtomicBoolean syncSucceeded = new AtomicBoolean(false);

            OwnerSyncListener listener = new OwnerSyncListener(this);
            try {
                // The listener is registered before the owner sync is requested, so it is in place
                // for that request and its result; finally removes it whatever happens.
                SyncManager.getInstance().addListener(listener);
                SyncManager.getInstance().addOwnerType();
                // Polls once a second with no timeout; the loop ends only when the listener
                // records an owner result.
                while (!listener.finished) {
                    NamedThread.sleep(1000);
                }
            } finally {
                SyncManager.getInstance().removeListener(listener);
            }

            // A failed owner sync becomes an exception, so it is reported through
            // SaveExceptionTask.
            if (!listener.succeeded) {
                throw new Exception("sync owner record error");
            }

            // 时间参数为当前时间之后 15 分钟
            AccessToken token = null;
            // A missing action extra makes getStringExtra return null and this call throw, which
            // also ends in SaveExceptionTask.
            if (owner.getIntent().getStringExtra("action").equals("new")) {
                // 创建一个新的分享
                token = ShareManager.createNewShare(owner.group,
                                                NetworkTime.fetchNetworkTime() + 900000L,
                                                owner.limitTime, permission, true,
                                                AppUtils.getDataKey(), null);
            } else {
                // 将数据分享给别的用户
                token = ShareManager.createShareToken(owner.group,
                                                NetworkTime.fetchNetworkTime() + 900000L,
                                                owner.limitTime, permission, true,
                                                AppUtils.getDataKey(), null);
            }

            if (token == null) {
                owner.postTask(new SaveFailTask(this));
            } else {
                owner.postTask(new SaveSuccessTask(this, token));
            }
        } catch (Exception e) {
            owner.postTask(new SaveExceptionTask(this));
        } finally {
            // Posted in every case, so the progress dialog is hidden and worker cleared even after
            // an exception.
            owner.postTask(new CleanupTask(this));
        }
    }
}
