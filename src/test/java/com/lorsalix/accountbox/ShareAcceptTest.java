/*
 * Plays the owner while AcceptedJoinerDevice runs on a second thread. The owner adds a record,
 * shares it in a new group, and stores the record's title and the share code with ShareSteps.put
 * for the other device. It then waits for a verfyreq key under its own device folder and accepts
 * the request in ShareManageAct. Finally it checks the agreed mark and that a user_normal_ key
 * exists in the store.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.FileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, accept path: while another device (AcceptedJoinerDevice) joins, the owner shares a
 * group, sees the request in ShareManageAct and accepts it; the joiner then sees the answer and
 * the group's record and leaves the group.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAcceptTest extends TestEnv {

    @Test
    public void ownerAcceptsAndTheJoinerGetsTheGroup() throws Exception {
        ShareSteps.addRecord("mail");
        MainAct main = ShareSteps.openMain();
        TextView code = (TextView) ShareGroupTest.shareNewGroup(main, "family").findViewById(R.id.text_code);
        FileBundle group = (FileBundle) AccountDatabase.getInstance().getShareGroups(false).get(0);
        FileEntry entry = (FileEntry) group.entries.get(0);
        ShareSteps.put("title", AccountDatabase.getInstance().findRecordByName(entry.fileName, false).getTitle());
        ShareSteps.put("code", code.getText().toString());

        // A one-slot array lets the lambda hand back any failure from the joiner thread. It is
        // checked after the join, so the other device's assertion errors fail this test.
        final Throwable[] joiner = new Throwable[1];
        Thread device = new Thread(() -> {
            try {
                TestEnv.runDevice(AcceptedJoinerDevice.class);
            } catch (Throwable t) {
                joiner[0] = t;
            }
        });
        device.start();

        final String requests = "MemoryBox/" + AppUtils.getDeviceId() + "/user_verfyreq_";
        // The key list's whole string form is searched, so a request key anywhere in the store
        // ends the wait.
        ShareSteps.await("the join request", 240, () -> ShareSteps.storeKeys().toString().contains(requests));
        final ShareManageAct manage = ShareSteps.openManage(main);
        assertEquals(1, ShareSteps.rows(manage, 0));
        ShareSteps.await("the request row", () -> ShareSteps.rows(manage, 2) == 1);
        ShareSteps.row(manage, 2, 0).findViewById(R.id.btn_recv).performClick();
        ShareSteps.await("the agreed mark", () -> ShareSteps.row(manage, 2, 0).findViewById(R.id.text_ret).getVisibility() == View.VISIBLE);
        assertEquals(manage.getString(R.string.agreed),
                ((TextView) ShareSteps.row(manage, 2, 0).findViewById(R.id.text_ret)).getText().toString());
        assertTrue(ShareSteps.storeKeys().toString().contains("/user_normal_"));

        // The join waits at most 400000 ms. If the thread is still running by then, joiner[0]
        // holds only failures caught so far.
        device.join(400000);
        assertNull(joiner[0]);
    }
}
