package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.Libs.SignGenerator;
import com.lorsalix.accountbox.Midware.OssClient;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's sync entry when the store refuses the app (its signer holds a wrong key): the sync
 * fails with its toast and the new record stays pending; once the store accepts again, the next
 * sync uploads it. Records in the store that cannot be read do not stop a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncErrorTest extends TestEnv {

    @Test
    public void refusedSyncKeepsTheRecordPendingUntilTheNextSync() throws Exception {
        Cmn.SYNC_TIME = 1000000000;     // only the drawer's sync entry syncs here
        MainAct main = SyncSteps.openMain();
        SyncSteps.addRecord(main, "Delta");
        byte[] wrongKey = "STUBACCESSKEYID01\nnot-the-secret\n".getBytes("utf-8");
        SignGenerator.getInstance().init(wrongKey, wrongKey.length);

        SyncSteps.clickDrawer(main, 0);
        SyncSteps.await("the failure toast", () -> main.getString(R.string.sync_failed).equals(ShadowToast.getTextOfLatestToast()));
        ShareItem pending = (ShareItem) AccountDatabase.getInstance().searchRecords(null, null).get(0);
        assertEquals(ChangeType.INSERT, pending.lastOperate);
        assertNull(pending.eTag);

        SignGenerator.signGenerator = null;     // the served key is fetched again
        SyncSteps.clickDrawer(main, 0);
        SyncSteps.await("the success toast", () -> main.getString(R.string.sync_success).equals(ShadowToast.getTextOfLatestToast()));
        ShareItem uploaded = (ShareItem) AccountDatabase.getInstance().searchRecords(null, null).get(0);
        assertEquals(ChangeType.INVALID, uploaded.lastOperate);
        assertNotNull(uploaded.eTag);

        // Objects under the record prefix that the app cannot read, sorting before and after the
        // record's own, are passed over: the sync still succeeds and lists the record alone.
        for (String name : new String[] {"", "~"}) {
            OssClient.uploadBuffer(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                    SyncManager.getInstance().getRecordPrefix() + name, true, "not a record".getBytes("utf-8"), null, true);
        }
        ShadowToast.reset();
        SyncSteps.clickDrawer(main, 0);
        SyncSteps.await("a sync toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccountDatabase.getInstance().searchRecords(null, null).size());
    }
}
