/*
 * Checks that importing and exporting records round-trip. One test pastes TEXT into ShareUnAccAct
 * and lets its progress run to 100. It then returns the result to MainAct, selects the imported
 * record in select mode, and checks that the share chooser carries exactly TEXT. The other test
 * checks that whitespace, or a record missing its fields, is refused without changing the
 * database.
 */
package com.lorsalix.accountbox;

import static com.lorsalix.accountbox.MiscSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareUnAccAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Issue 11 item 6: drawer → lead in imports pasted exported text as records (with its progress),
 * and the records selected in MainAct's select mode (more menu) go out as the same text through
 * the system share intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSendTest extends TestEnv {
    /**
     * One record in the export format, with title, account and password entries. It is compared
     * verbatim with the send intent, so its field order and spacing must match what the export
     * writes.
     */
    static final String TEXT = "{\"content\":[[{\"key\":\"title\",\"value\":\"Mail\",\"type\":\"TITLE\",\"addtime\":1},"
            + "{\"key\":\"account\",\"value\":\"ann@example.org\",\"type\":\"ACCOUNT\",\"addtime\":2},"
            + "{\"key\":\"password\",\"value\":\"s3cret\",\"type\":\"PASSWORD\",\"addtime\":3}]]}";

    @Test
    public void importedRecordsAreSentAsTheSameText() throws Exception {
        MainAct main = startMain();
        drawer(main, R.string.lead_in);
        Intent leadIn = shadowOf(main).getNextStartedActivity();
        ShareUnAccAct act = (ShareUnAccAct) open(leadIn);
        ((EditText) act.findViewById(R.id.edit_content)).setText(TEXT);
        act.findViewById(R.id.lay_leadin).performClick();
        // Advances the main looper's clock by 1.1 seconds so the stepped import progress reaches
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(100, ((ProgressBar) act.findViewById(R.id.progress)).getProgress());
        assertEquals(String.format(act.getString(R.string.leadin_progress), 100),
                ((TextView) act.findViewById(R.id.text_tips)).getText().toString());
        assertEquals(act.getString(R.string.lead_in_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Passes the lead-in's OK result to MainAct as the framework would.
        shadowOf(main).receiveResult(leadIn, Activity.RESULT_OK, null);

        main.findViewById(R.id.btn_more).performClick();
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(),
                main.getString(R.string.select_reocrd));
        main.findViewById(R.id.btn_next).performClick(); // nothing selected yet
        assertEquals(main.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());
        // No share intent starts while the selection is empty.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.list_content), "Mail");
        main.findViewById(R.id.btn_next).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The exported text must equal the imported text, character for character.
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyOrUnreadableTextImportsNothing() {
        ShareUnAccAct act = Robolectric.buildActivity(ShareUnAccAct.class).setup().get();
        EditText edit = (EditText) act.findViewById(R.id.edit_content);
        View leadIn = act.findViewById(R.id.lay_leadin);
        int records = AccountDatabase.getInstance().searchRecords(null, null).size();
        edit.setText(" \n ");
        // Whitespace-only text disables the lead-in control.
        assertFalse(leadIn.isEnabled());
        // performClick runs the listener even on a disabled view, so the activity's own empty
        // check is exercised too.
        leadIn.performClick();
        assertEquals(act.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());

        // A title entry with no value, type or time is valid JSON but must be rejected as a format
        // error.
        edit.setText("{\"content\":[[{\"key\":\"title\"}]]}");
        assertTrue(leadIn.isEnabled());
        leadIn.performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(act.getString(R.string.format_error_tips), message.getText().toString());
        assertFalse(act.isFinishing());
        // The record count is unchanged after both attempts.
        assertEquals(records, AccountDatabase.getInstance().searchRecords(null, null).size());
    }
}
