package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareEnjoyClientAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Act.ShareManagerClientAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The joining device of ShareAcceptTest: sends a request with the owner's code; once the owner
 * has accepted, the app's sync brings the group in, ShareManageAct shows the answer as agreed and
 * the group under "shared with me", ShareManagerClientAct shows the shared record, and leaving
 * the group removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptedJoinerDevice extends TestEnv {

    @Test
    public void seesTheAcceptedGroupAndLeavesIt() throws Exception {
        MainAct main = ShareSteps.openMain();
        final ShareEnjoyClientAct client = ShareSteps.openJoin(main);
        ShareSteps.join(client, ShareSteps.get("code"), "bob");
        ShareSteps.await("the request to be sent", client::isFinishing);

        ShareSteps.await("the accepted group", 180, () -> AccountDatabase.getInstance().getShareGroupItems(false).size() == 1);
        final ShareManageAct manage = ShareSteps.openManage(main);
        ShareSteps.await("the answer", () -> ShareSteps.rows(manage, 3) == 1);
        assertEquals(manage.getString(R.string.agreed), ((Button) ShareSteps.row(manage, 3, 0).findViewById(R.id.btn_ret)).getText().toString());

        assertEquals(1, ShareSteps.rows(manage, 1));
        ShareSteps.row(manage, 1, 0).performClick();
        final ShareManagerClientAct group = ShareSteps.follow(manage, ShareManagerClientAct.class);
        assertEquals("family", ((TextView) group.findViewById(R.id.text_title)).getText().toString());
        RecyclerView records = (RecyclerView) group.findViewById(R.id.list_record);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals(ShareSteps.get("title"), ((TextView) records.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        group.findViewById(R.id.text_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShareSteps.await("leaving the group", group::isFinishing);
        // A sync round already running when the group was left may list it once more.
        ShareSteps.await("the group gone", () -> AccountDatabase.getInstance().getShareGroupItems(false).size() == 0);
    }
}
