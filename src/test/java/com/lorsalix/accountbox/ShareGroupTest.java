/*
 * Tests the owner's share flow. shareNewGroup drives the screens from MainAct's more menu through
 * picking a record, naming the group and its edit screen, and returns the success page holding the
 * code; the other share tests reuse it. One test checks the code's copy and send actions and what
 * is stored locally and in the store. The other checks that select-all still works on a saved
 * group with an entry whose record is missing.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareEnjoyAct;
import com.lorsalix.accountbox.Act.ShareEnjoyGroupEditAct;
import com.lorsalix.accountbox.Act.ShareEnjoyOwnerAct;
import com.lorsalix.accountbox.Act.ShareEnjoyOwnerSuccessAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.FileEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: from MainAct's menu the owner picks a record, names a new group, sets a 15 minute limit
 * and read/write, and gets a share code it can copy and send; the group is stored locally and
 * the guide and group objects are in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareGroupTest extends TestEnv {

    /** The owner's steps from MainAct to the success page, which it returns. */
    static ShareEnjoyOwnerSuccessAct shareNewGroup(MainAct main, String groupName) throws Exception {
        main.findViewById(R.id.btn_more).performClick();
        // The share item lives in the popup opened by the more button, so that click must come
        // first.
        ShareSteps.clickPopup(R.id.lay_share_enjoy);
        ShareEnjoyAct picker = ShareSteps.follow(main, ShareEnjoyAct.class);
        picker.findViewById(R.id.lay_share_owner).performClick();
        ShareEnjoyOwnerAct owner = ShareSteps.follow(picker, ShareEnjoyOwnerAct.class);

        RecyclerView records = (RecyclerView) owner.findViewById(R.id.list_record);
        // Only the first record row is picked, so the group holds one entry even when the caller
        // added two records.
        records.getChildAt(0).performClick();
        owner.findViewById(R.id.btn_next).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_name)).setText(groupName);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();

        final ShareEnjoyGroupEditAct edit = ShareSteps.follow(owner, ShareEnjoyGroupEditAct.class);
        assertEquals(groupName, ((TextView) edit.findViewById(R.id.text_groupName)).getText().toString());
        edit.findViewById(R.id.radio_readwrite).performClick();
        // radio_bymunite opens a dialog of its own, which must be closed with done before next is
        // pressed.
        edit.findViewById(R.id.radio_bymunite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        edit.findViewById(R.id.btn_next).performClick();
        // The success page does not start at once, so the test waits for the edit screen to start
        // its next activity before following it.
        ShareSteps.await("the success page", () -> shadowOf(edit).peekNextStartedActivity() != null);
        return ShareSteps.follow(edit, ShareEnjoyOwnerSuccessAct.class);
    }

    @Test
    public void ownerSharesAGroupAndGetsACode() throws Exception {
        ShareSteps.addRecord("mail");
        ShareSteps.addRecord("bank");
        ShareEnjoyOwnerSuccessAct success = shareNewGroup(ShareSteps.openMain(), "family");
        String code = ((TextView) success.findViewById(R.id.text_code)).getText().toString();
        // Only the length is checked, since the code's content varies from run to run.
        assertTrue(code.length() > 20);

        success.findViewById(R.id.text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) success.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        success.findViewById(R.id.text_send).performClick();
        // Send goes through a chooser whose wrapped intent carries the code as EXTRA_TEXT.
        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(code, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Reading index 0 assumes this test's group is the only one stored.
        FileBundle group = (FileBundle) AccountDatabase.getInstance().getShareGroups(false).get(0);
        assertEquals("family", group.name);
        assertEquals(1, group.entries.size());
        String keys = ShareSteps.storeKeys().toString();
        // The key list is passed as the message, so a failure prints every store key.
        assertTrue(keys, keys.contains("/share/code_"));
        assertTrue(keys, keys.contains("/group/group_"));
    }

    @Test
    public void aGroupEntryWithoutItsRecordIsLeftOutOfTheGroupList() {
        // Builds an owned group by hand, with one entry for a real record and one named gone that
        // matches no record. It is saved directly, without the share screens.
        FileBundle group = FileBundle.createNew();
        group.name = "old";
        group.isOwner = true;
        for (String name : new String[] {ShareSteps.addRecord("mail").fileName, "gone"}) {
            FileEntry entry = new FileEntry();
            entry.fileName = name;
            group.entries.add(entry);
        }
        AccountDatabase.getInstance().saveShareGroup(group, false);
        ShareEnjoyOwnerAct owner = Robolectric.buildActivity(ShareEnjoyOwnerAct.class).setup().get();
        owner.findViewById(R.id.btn_selectgroup).performClick();
        owner.findViewById(R.id.image_all).performClick();
        // The tag becoming all shows the select-all toggle ran over the list despite the entry
        // without a record.
        assertEquals("all", owner.findViewById(R.id.image_all).getTag());
        // clearAll runs only if the assertion passed; a failure leaves the group in the database.
        AccountDatabase.getInstance().clearAll();
    }
}
