package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lorsalix.accountbox.Act.AuthorizeOwnerAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.OssClient;
import com.lorsalix.accountbox.Midware.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Issue 11: clone to another device, then cloud sync between the two. This JVM is the owner: its
 * records go up through SyncManager's background loop, the drawer's authorize popup opens
 * AuthorizeOwnerAct, whose code CloneClientDevice (another app folder, run at the same time)
 * types into AuthorizeClientAct. The client then syncs through the drawer's sync entry, adds,
 * changes and deletes records, and the owner's loop brings those changes into its list.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneSyncTest extends TestEnv {

    @Test
    public void cloneThenSyncBothWays() throws Exception {
        Cmn.SYNC_TIME = 300;
        MainAct main = SyncSteps.openMain();
        SyncSteps.addRecord(main, "Alpha");
        SyncSteps.addRecord(main, "Beta");
        SyncSteps.await("the owner's uploads", () -> {
            List<ShareItem> items = AccountDatabase.getInstance().searchRecords(null, null);
            return items.size() == 2 && items.get(0).eTag != null && items.get(1).eTag != null;
        });

        SyncSteps.clickDrawer(main, 1);
        SyncSteps.clickPopup(R.id.lay_owner);
        AuthorizeOwnerAct owner = SyncSteps.follow(main, AuthorizeOwnerAct.class);
        TextView code = (TextView) owner.findViewById(R.id.text_code);
        SyncSteps.await("the code", () -> code.getText().length() == 32);
        SyncSteps.put("clone", code.getText() + "\n" + AppUtils.getDeviceId());

        final Throwable[] clientFailure = new Throwable[1];
        Thread client = new Thread(() -> {
            try {
                TestEnv.runDevice(CloneClientDevice.class);
            } catch (Throwable t) {
                clientFailure[0] = t;
            }
        });
        client.start();
        try {
            TextView tips = (TextView) owner.findViewById(R.id.text_tips);
            SyncSteps.await("the key handed over", 400,
                    () -> tips.getText().toString().equals(owner.getString(R.string.author_sucess)) || !client.isAlive());
            SyncSteps.await("the client", 400, () -> !client.isAlive());
        } finally {
            ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);      // a client left polling
        }
        if (clientFailure[0] != null) {
            throw new AssertionError(clientFailure[0]);
        }
        assertEquals(owner.getString(R.string.author_sucess), ((TextView) owner.findViewById(R.id.text_tips)).getText().toString());

        SyncSteps.await("the client's changes in the owner's list", () -> {
            List<String> shown = SyncSteps.listed(main);
            return shown.contains("Gamma") && shown.contains("Alpha2") && !shown.contains("Beta");
        });
        assertFalse(SyncSteps.listed(main).contains("Alpha"));
        List<ShareItem> items = AccountDatabase.getInstance().searchRecords(null, null);
        assertEquals(2, items.size());
        for (ShareItem item : items) {      // each record now carries the ETag of what the store holds
            assertEquals(item.getTitle(), OssClient.getFileInfo(Cmn.DOMAIN, Cmn.BUCKET, Cmn.PUBLIC_KEY, Cmn.PRIVATE_KEY,
                    item.fileName, true, true).eTag, item.eTag);
        }
    }
}
