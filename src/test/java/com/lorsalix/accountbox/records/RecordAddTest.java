/*
 * Adds a record as a user does: MainAct's add button starts EditAct for a result, done is refused
 * while the title is empty, then accepted once three fields are typed. The result is handed back
 * to MainAct by hand, and its list must then show the one new record.
 */
package com.lorsalix.accountbox.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lorsalix.accountbox.Act.EditAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 10 item 2: a new record from MainAct's add button, saved in EditAct, listed on MainAct. */
@RunWith(RobolectricTestRunner.class)
public class RecordAddTest extends TestEnv {

    @Test
    public void addRecordFromMain() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.btn_folat).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditAct.class.getName(), started.intent.getComponent().getClassName());
        EditAct edit = Robolectric.buildActivity(EditAct.class, started.intent).setup().get();
        RecyclerView fields = Ui.list(edit.getWindow().getDecorView(), R.id.list_content);

        // an empty title is refused: the editor stays open
        edit.findViewById(R.id.btn_done).performClick();
        assertEquals(edit.getString(R.string.title_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // the title takes at most 20 units (title_default.txt maxlength); the rest is cut
        Ui.type(fields, 0, "Mail account with a long title");
        // The 30-character title keeps only its first 20 characters, "Mail account with a ",
        // trailing space included.
        assertEquals("Mail account with a ", Ui.text(fields, 0, R.id.edit_value));
        Ui.type(fields, 1, "me@example.org");
        Ui.type(fields, 2, "s3cret");
        edit.findViewById(R.id.btn_done).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Only RESULT_OK is passed back, with no data intent, and that is enough for MainAct's
        // list to show the record.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView list = Ui.list(main.getWindow().getDecorView(), R.id.list_content);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list shows the title as stored after the cut, trailing space and all.
        assertEquals("Mail account with a ", Ui.text(list, 0, R.id.text_title));
    }
}
