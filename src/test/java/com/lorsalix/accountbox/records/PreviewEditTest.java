/*
 * Seeds one record straight into AccountDatabase and follows it through MainAct, PreViewAct and
 * EditAct. Robolectric keeps no activity stack here, so each next activity is built from the
 * intent the previous one started, and each result is handed back by hand with receiveResult.
 * Along the way it checks the preview's masking and copy on long press, then that an edited title
 * comes back to MainAct's list as the same single record.
 */
package com.lorsalix.accountbox.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lorsalix.accountbox.Act.EditAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PreViewAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Issue 10 item 3: a tap on a listed record previews it; its edit button edits it; the list shows the change. */
@RunWith(RobolectricTestRunner.class)
public class PreviewEditTest extends TestEnv {

    /**
     * Builds one record field; hide sets needHide, which the preview answers by masking the value.
     */
    static RecordItem field(EntryType type, String key, String value, boolean hide) {
        RecordItem item = new RecordItem();
        item.type = type;
        item.key = key;
        item.value = value;
        item.needHide = hide;
        return item;
    }

    @Test
    public void previewThenEdit() {
        ShareItem record = ShareItem.create();
        record.records.add(field(EntryType.TITLE, "标题", "Bank", false));
        record.records.add(field(EntryType.ACCOUNT, "账号", "alice", false));
        record.records.add(field(EntryType.PASSWORD, "密码", "pw1234", true));
        assertTrue(AccountDatabase.getInstance().insertRecord(record, true));

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        RecyclerView list = Ui.list(main.getWindow().getDecorView(), R.id.list_content);
        Ui.row(list, 0).performClick();
        // The looper is run 500 ms ahead after the tap, so work the tap posted with a delay has
        // run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult toPreview = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreViewAct.class.getName(), toPreview.intent.getComponent().getClassName());

        PreViewAct preview = Robolectric.buildActivity(PreViewAct.class, toPreview.intent).setup().get();
        RecyclerView rows = Ui.list(preview.getWindow().getDecorView(), R.id.list_record);
        assertEquals("Bank", Ui.text(rows, 0, R.id.text_value));
        assertEquals("alice", Ui.text(rows, 1, R.id.text_value));
        // The mask is a fixed eleven asterisks, not one per character: pw1234 has only six.
        assertEquals("***********", Ui.text(rows, 2, R.id.text_value));
        Ui.row(rows, 2).findViewById(R.id.image_display).performClick();
        assertEquals("pw1234", Ui.text(rows, 2, R.id.text_value));
        Ui.row(rows, 2).findViewById(R.id.image_display).performClick();
        assertEquals("***********", Ui.text(rows, 2, R.id.text_value));
        // The long press is made with the value masked again, yet the clipboard gets the real
        // pw1234.
        Ui.row(rows, 2).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pw1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        preview.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(preview).getNextStartedActivityForResult();
        EditAct edit = Robolectric.buildActivity(EditAct.class, toEdit.intent).setup().get();
        RecyclerView fields = Ui.list(edit.getWindow().getDecorView(), R.id.list_content);
        assertEquals("Bank", Ui.text(fields, 0, R.id.edit_value));
        Ui.type(fields, 0, "Savings bank");
        edit.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // RESULT_OK from the editor makes the preview finish; its own result code is then passed
        // on to MainAct, as the stack would do.
        shadowOf(preview).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        shadowOf(main).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), null);
        // The list is fetched and laid out again after the result and still holds one item: the
        // edit replaced the record rather than adding one.
        list = Ui.list(main.getWindow().getDecorView(), R.id.list_content);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Savings bank", Ui.text(list, 0, R.id.text_title));
    }
}
