/*
 * Runs as the second device in the clone-and-sync scenario. It reads the owner's authorize code
 * and device id from the SyncSteps store and enters the code in AuthorizeClientAct with combine
 * chosen. It checks that the screen finishes OK and that this device now has the owner's device
 * id. It then syncs through drawer entry 0 until the owner's Alpha and Beta appear beside its own
 * Gamma. Finally it changes Alpha to Alpha2, deletes Beta, and syncs again until no record has a
 * pending change.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.AuthorizeClientAct;
import com.lorsalix.accountbox.Act.EditAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.ChangeType;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The other device of CloneSyncTest: takes the owner's code, combines, and syncs from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CloneClientDevice extends TestEnv {

    @Test
    public void takesTheKeyAndSyncs() throws Exception {
        Cmn.SYNC_TIME = 1000000000;     // only the drawer's sync entry syncs here
        MainAct main = SyncSteps.openMain();
        SyncSteps.addRecord(main, "Gamma");
        // The shared value has two lines: the owner's code first, then the owner's device id.
        String[] clone = SyncSteps.get("clone").split("\n");
        // Before authorizing, this device must still have an id of its own, so the later equality
        // check proves the id was handed over.
        assertNotEquals(clone[1], AppUtils.getDeviceId());

        SyncSteps.clickDrawer(main, 1);
        SyncSteps.clickPopup(R.id.lay_client);
        // The popup starts AuthorizeClientAct for a result. Its intent is built into a live
        // activity here and later fed back to MainAct with receiveResult.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AuthorizeClientAct client = Robolectric.buildActivity(AuthorizeClientAct.class, intent).setup().get();
        ((TextView) client.findViewById(R.id.edit_code)).setText(clone[0]);
        client.findViewById(R.id.rbtn_combine).performClick();
        client.findViewById(R.id.btn_start).performClick();
        // Finishing is the only sign that the key exchange is done, so the test polls for it
        // rather than for a view.
        SyncSteps.await("the data key", client::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(client).getResultCode());
        assertEquals(clone[1], AppUtils.getDeviceId());
        // Hands the OK result back to MainAct the way the framework would after the client screen
        // closes.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);

        // With the long SYNC_TIME set above, this click on the drawer's sync entry is what pulls
        // the owner's records in.
        SyncSteps.clickDrawer(main, 0);
        SyncSteps.await("the owner's records", () -> {
            List<String> shown = SyncSteps.listed(main);
            return shown.contains("Alpha") && shown.contains("Beta") && shown.contains("Gamma");
        });

        // Change Alpha in the editor, delete Beta as the list's swipe menu does, and sync again.
        for (Object o : AccountDatabase.getInstance().searchRecords(null, null)) {
            ShareItem item = (ShareItem) o;
            if (item.getTitle().equals("Alpha")) {
                Intent edit = new Intent(main, EditAct.class).putExtra("action", "edit").putExtra("data", item);
                EditAct editor = Robolectric.buildActivity(EditAct.class, edit).setup().get();
                ((TextView) editor.findViewById(R.id.list_content).findViewById(R.id.edit_value)).setText("Alpha2");
                editor.findViewById(R.id.btn_done).performClick();
            } else if (item.getTitle().equals("Beta")) {
                AccountDatabase.getInstance().markRecordDeleted(item);
                SyncManager.getInstance().addOwnerType();
            }
        }
        SyncSteps.clickDrawer(main, 0);
        SyncSteps.await("the changes uploaded", () -> {
            List<ShareItem> all = AccountDatabase.getInstance().queryRecordsNotShared(true);
            for (ShareItem item : all) {
                // A record whose lastOperate is not INVALID still has a change waiting, so the
                // wait goes on while any such record remains.
                if (item.lastOperate != ChangeType.INVALID) {
                    return false;
                }
            }
            // Two records remain once Beta's deletion has gone through: Alpha2 and Gamma.
            return all.size() == 2;
        });
    }
}
