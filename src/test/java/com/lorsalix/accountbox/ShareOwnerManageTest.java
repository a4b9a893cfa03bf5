/*
 * Covers the owner's management screens after a real join request. The owner shares a group, runs
 * RequestDevice, accepts its request in ShareManageAct, then uses ShareManagerOwnerAct and
 * ShareManagerUserEditAct to change and delete the user. It then reshares for a new code and
 * deletes the group. The steps act on one group and one user, so each depends on the state the one
 * before left. A second test starts screens directly: a missing group closes ShareManagerOwnerAct
 * with a toast, and the edit screens keep the data placed under their temp keys across recreation.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareEnjoyGroupEditAct;
import com.lorsalix.accountbox.Act.ShareEnjoyOwnerSuccessAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Act.ShareManagerOwnerAct;
import com.lorsalix.accountbox.Act.ShareManagerUserEditAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.ShareManager;
import com.lorsalix.accountbox.Midware.ShareRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 5, the owner's side: after accepting a request from another device (RequestDevice), the
 * owner opens the group in ShareManagerOwnerAct, sees its record and its user, gives the user
 * read/write and a time limit (ShareManagerUserEditAct), deletes the user, reshares the group for
 * a new code, and deletes the group from ShareManageAct.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareOwnerManageTest extends TestEnv {

    /**
     * Runs pending main-looper work, then measures and lays the list out at a fixed 600 by 1600
     * pixels so getChildAt finds rows. It is called inside each wait, so every poll sees the list
     * as it is then.
     */
    static RecyclerView laidOut(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1600);
        return list;
    }

    @Test
    public void ownerManagesTheGroupAndItsUser() throws Exception {
        ShareSteps.addRecord("mail");
        MainAct main = ShareSteps.openMain();
        String code = ((TextView) ShareGroupTest.shareNewGroup(main, "family").findViewById(R.id.text_code)).getText().toString();
        ShareSteps.put("code", code);
        // Here the other device runs without a separate thread, unlike in ShareAcceptTest.
        TestEnv.runDevice(RequestDevice.class);

        final ShareManageAct manage = ShareSteps.openManage(main);
        ShareSteps.await("the request row", () -> ShareSteps.rows(manage, 2) == 1);
        ShareSteps.row(manage, 2, 0).findViewById(R.id.btn_recv).performClick();
        ShareSteps.await("the agreed mark", () -> ShareSteps.row(manage, 2, 0).findViewById(R.id.text_ret).getVisibility() == View.VISIBLE);

        // The list at index 0 holds the group; clicking its first row must open
        // ShareManagerOwnerAct.
        ShareSteps.row(manage, 0, 0).performClick();
        final ShareManagerOwnerAct owner = ShareSteps.follow(manage, ShareManagerOwnerAct.class);
        final FileBundle group = (FileBundle) AccountDatabase.getInstance().getShareGroups(false).get(0);
        assertEquals("family", ((TextView) owner.findViewById(R.id.text_title)).getText().toString());
        // The records button label ends with the record count in brackets; (1) matches the single
        // record shared.
        assertTrue(((Button) owner.findViewById(R.id.btn_mgrecord)).getText().toString().endsWith("(1)"));
        owner.findViewById(R.id.btn_mgusers).performClick();
        ShareSteps.await("the user", () -> laidOut(owner, R.id.list_users).getAdapter().getItemCount() == 1);
        View user = laidOut(owner, R.id.list_users).getChildAt(0);
        // The user row's remark must end with :bob, the name the other device sent.
        assertTrue(((TextView) user.findViewById(R.id.text_remark)).getText().toString().endsWith(":bob"));

        user.findViewById(R.id.btn_change_perproties).performClick();
        final ShareManagerUserEditAct edit = ShareSteps.follow(owner, ShareManagerUserEditAct.class);
        assertEquals("bob", ((TextView) edit.findViewById(R.id.text_groupName)).getText().toString());
        edit.findViewById(R.id.radio_readwrite).performClick();
        edit.findViewById(R.id.radio_bymunite).performClick();
        // radio_bymunite opens a dialog that must be closed with done before next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        edit.findViewById(R.id.btn_next).performClick();
        ShareSteps.await("the user to be saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved user is read back straight from ShareManager with the data key. Index 0 is the
        // only user.
        ShareRecord saved = (ShareRecord) ShareManager.listSyncEntries(group, AppUtils.getDataKey()).get(0);
        assertEquals(AccountDatabase.PERMISSION_READ | AccountDatabase.PERMISSION_WRITE, saved.permission);
        // saved.createTime must lie more than 14 minutes after now. With the 15 minute limit
        // chosen above, that leaves up to a minute for the steps in between.
        assertTrue(saved.createTime > System.currentTimeMillis() + 14 * 60000L);

        // Deletion is checked twice: the laid-out list must become empty, and ShareManager must
        // list no entries for the group.
        user.findViewById(R.id.btn_delete).performClick();
        ShareSteps.await("the user to be deleted", () -> laidOut(owner, R.id.list_users).getAdapter().getItemCount() == 0);
        assertEquals(0, ShareManager.listSyncEntries(group, AppUtils.getDataKey()).size());

        // Resharing opens ShareEnjoyGroupEditAct again, and next alone, with no options changed,
        // leads to a new success page. Its code must differ from the first one.
        owner.findViewById(R.id.text_reshare).performClick();
        final ShareEnjoyGroupEditAct reshare = ShareSteps.follow(owner, ShareEnjoyGroupEditAct.class);
        reshare.findViewById(R.id.btn_next).performClick();
        ShareSteps.await("the new code", () -> shadowOf(reshare).peekNextStartedActivity() != null);
        ShareEnjoyOwnerSuccessAct again = ShareSteps.follow(reshare, ShareEnjoyOwnerSuccessAct.class);
        String newCode = ((TextView) again.findViewById(R.id.text_code)).getText().toString();
        assertFalse(newCode.isEmpty());
        assertNotEquals(code, newCode);

        // A long press on the group row opens a confirm dialog whose positive button deletes the
        // group. Afterwards no store key may still contain group_ followed by the group's uuid.
        ShareSteps.row(manage, 0, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShareSteps.await("the group to be deleted", () -> AccountDatabase.getInstance().getShareGroups(false).isEmpty());
        List<String> keys = ShareSteps.storeKeys();
        assertFalse(keys.toString(), keys.toString().contains("group_" + group.uuid));
    }

    @Test
    public void aGoneGroupClosesItsScreenAndRecreatedEditScreensKeepTheirData() {
        // An id that matches no group makes ShareManagerOwnerAct finish during create and show the
        // group_maybe_delete toast.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), ShareManagerOwnerAct.class).putExtra(ShareManagerOwnerAct.groupIdExtra, "gone");
        ShareManagerOwnerAct owner = Robolectric.buildActivity(ShareManagerOwnerAct.class, gone).create().get();
        assertTrue(owner.isFinishing());
        assertEquals(owner.getString(R.string.group_maybe_delete), ShadowToast.getTextOfLatestToast());

        ShareRecord user = new ShareRecord();
        user.name = "bob";
        // Each edit screen takes its object from the AppUtils temp slot under its own key.
        // recreate() checks that the name is still shown after the screen is destroyed and built
        // again.
        AppUtils.putTemp(ShareManagerUserEditAct.tempKey, user);
        Activity edit = Robolectric.buildActivity(ShareManagerUserEditAct.class).setup().recreate().get();
        assertEquals("bob", ((TextView) edit.findViewById(R.id.text_groupName)).getText().toString());
        FileBundle group = FileBundle.createNew();
        group.name = "family";
        AppUtils.putTemp(ShareEnjoyGroupEditAct.ownerKey, group);
        Activity reshare = Robolectric.buildActivity(ShareEnjoyGroupEditAct.class).setup().recreate().get();
        assertEquals("family", ((TextView) reshare.findViewById(R.id.text_groupName)).getText().toString());
    }
}
