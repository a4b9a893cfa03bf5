/*
 * Drives FeedbackAct in four tests. The first is a full send from the drawer, with the outgoing
 * SQL read back from feedback.sql in the test cloud folder. The others cover the length limit and
 * its remaining-count notice, the refusal of empty text and the recovery when the network is
 * unreachable, and the clipboard copy behind the two contact lines. sent and text are small
 * readers that the tests share.
 */
package com.lorsalix.accountbox;

import static com.lorsalix.accountbox.MiscSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.FeedbackAct;
import com.lorsalix.accountbox.Act.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Issue 12 item 2: drawer → Feedback counts and limits the text, sends it to the feedback gate
 * (the stand-in keeps each statement in feedback.sql), the button shows sending and then the
 * result; empty text is refused, an unreachable gate gives the button back; the contact lines copy
 * to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends TestEnv {

    static String sent() throws Exception {
        File f = new File(TestEnv.cloudDir, "feedback.sql");
        // Returns an empty string while nothing has been sent, so a before-and-after comparison
        // also works on a fresh folder.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    static String text(FeedbackAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsSentToTheGate() throws Exception {
        MainAct main = startMain();
        drawer(main, R.string.feedback);
        FeedbackAct act = (FeedbackAct) next(main);
        ((EditText) act.findViewById(R.id.editText)).setText("It's 好");
        // The notice must show 57 left for this text of five single-unit characters and one CJK
        // character.
        assertEquals(String.format(act.getString(R.string.feedback_edit_notice), 57), text(act, R.id.notice));
        act.findViewById(R.id.btn_send).performClick();
        // Checked right after the click and before the send completes, so this is the in-progress
        // label.
        assertEquals(act.getString(R.string.feedback_applying), text(act, R.id.btn_send));
        waitFor(() -> text(act, R.id.btn_send).equals(act.getString(R.string.feedback_done)));
        // After a successful send the button stays disabled.
        assertFalse(act.findViewById(R.id.btn_send).isEnabled());
        assertEquals(act.getString(R.string.toast_feedback_commit), ShadowToast.getTextOfLatestToast());
        String sql = sent();
        // The commit time and the device fields vary, so only the fixed head and tail of the
        // statement are compared.
        assertTrue(sql, sql.startsWith("INSERT INTO feedback(app, ver, commit_time, machine, osver, type, caption, content) VALUES ('"
                + act.getString(R.string.app_name) + "_Android', '2.01', '"));
        // The apostrophe in the text is doubled inside the SQL string literal.
        assertTrue(sql, sql.endsWith("'Feedback', 'no special', 'It''s 好');\n"));
        // The screen closes itself after a successful send.
        waitFor(act::isFinishing);
    }

    @Test
    public void textIsCountedAndLimitedInTwoUnitCharacters() {
        FeedbackAct act = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        EditText edit = (EditText) act.findViewById(R.id.editText);
        // 130 single-unit letters are cut to 120, and the notice then shows 0 left.
        edit.setText(new String(new char[130]).replace('\0', 'a'));
        assertEquals(120, edit.length());
        assertEquals(String.format(act.getString(R.string.feedback_edit_notice), 0), text(act, R.id.notice));
        // 70 CJK characters are cut to 60, so each counts as two units against the same 120-unit
        // limit.
        edit.setText(new String(new char[70]).replace('\0', '好'));
        assertEquals(60, edit.length());
    }

    @Test
    public void emptyTextIsRefusedAndAnUnreachableGateGivesTheButtonBack() throws Exception {
        FeedbackAct act = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        String before = sent();
        // With the editor empty the click only shows a toast, and the button keeps its send label.
        act.findViewById(R.id.btn_send).performClick();
        assertEquals(act.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(act.getString(R.string.send), text(act, R.id.btn_send));

        ((EditText) act.findViewById(R.id.editText)).setText("hello");
        String proxy = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there.
        // Routing HTTP through it as a proxy therefore makes the connection fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            act.findViewById(R.id.btn_send).performClick();
            waitFor(() -> text(act, R.id.btn_send).equals(act.getString(R.string.send)));
        } finally {
            // Restored in finally, so later tests in this JVM reach the gate again.
            System.setProperty("http.proxyPort", proxy);
        }
        assertTrue(act.findViewById(R.id.btn_send).isEnabled());
        assertEquals(act.getString(R.string.feedback_internet_exception), ShadowToast.getTextOfLatestToast());
        // Nothing new reached feedback.sql.
        assertEquals(before, sent());
    }

    @Test
    public void contactLinesCopyToTheClipboard() {
        FeedbackAct act = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] lines = {R.id.qq, R.id.email};
        int[] contacts = {R.string.feedback_app_qq_group, R.string.feedback_app_email};
        for (int i = 0; i < 2; i++) {
            TextView line = (TextView) act.findViewById(lines[i]);
            Spanned s = (Spanned) line.getText();
            // Each contact line holds a clickable span, and calling its onClick directly does what
            // a tap on the link would.
            s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(line);
            assertEquals(act.getString(contacts[i]), clip.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(act.getString(R.string.feedback_contact_copied), ShadowToast.getTextOfLatestToast());
        }
    }
}
