/*
 * Drives EditAct's field list and the two dialogs it opens, one that adds a field title and one
 * that picks flags, and checks both the list's adapter counts and what AccountDatabase then holds.
 * titlesAndFlags reaches EditAct through MainAct's add button; dialogRules builds it straight from
 * an intent. Rows come from this package's Ui, which lays the list out again on every call, so a
 * position read after a click reflects the items that click added or removed.
 */
package com.lorsalix.accountbox.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.EditAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10 item 6: EditAct's field-title and flag dialogs: defaults, a custom one added, a custom flag deleted. */
@RunWith(RobolectricTestRunner.class)
public class FieldDialogsTest extends TestEnv {

    /** The row of list whose view textId reads text. */
    static View rowWith(RecyclerView list, int textId, String text) {
        // Walks every adapter position, not only the children already attached, and returns the
        // first row whose view textId reads exactly text; a row without that view is passed over.
        // The AssertionError names the missing text in the report.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Ui.row(list, i);
            TextView view = (TextView) row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Both dialogs show their entries in a list with the id listEditFlag, so one helper serves the
     * title dialog and the flag dialog.
     */
    static RecyclerView dialogList(Dialog dialog) {
        return Ui.list(dialog.getWindow().getDecorView(), R.id.listEditFlag);
    }

    @Test
    public void titlesAndFlags() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.btn_folat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        RecyclerView fields = Ui.list(edit.getWindow().getDecorView(), R.id.list_content);
        // A new record shows five rows; the positions used below make 0 to 2 its fields, 3 the
        // flags row and 4 the row that opens the title dialog. Each added field goes in before the
        // flags, moving both of those down one place.
        assertEquals(5, fields.getAdapter().getItemCount());

        // a default title (title_default.txt) adds a hidden Password row after the first one
        Ui.row(fields, 4).performClick();
        Dialog titles = ShadowDialog.getLatestDialog();
        RecyclerView names = dialogList(titles);
        assertEquals(4, names.getAdapter().getItemCount());
        rowWith(names, R.id.text, "Password").performClick();
        // Picking Password ticks the dialog's checkBox, and the row it adds carries the
        // text_confound view checked below.
        assertTrue(((CheckBox) titles.findViewById(R.id.checkBox)).isChecked());
        titles.findViewById(R.id.btn_done).performClick();
        assertFalse(titles.isShowing());
        // 5 + 1 = 6: Password lands at position 3, pushing the flags row to 4 and the title row to
        // 5.
        assertEquals(6, fields.getAdapter().getItemCount());
        assertEquals("Password", Ui.text(fields, 3, R.id.text_header));
        assertNotNull(Ui.row(fields, 3).findViewById(R.id.text_confound));

        // a custom title is stored and its row added before the flags
        Ui.row(fields, 5).performClick();
        // Position 5 is now the title row, so this is the same dialog; text typed into its
        // edit_value instead of a listed name makes a custom title.
        Dialog custom = ShadowDialog.getLatestDialog();
        ((TextView) custom.findViewById(R.id.edit_value)).setText("PIN");
        custom.findViewById(R.id.btn_done).performClick();
        assertTrue(AccountDatabase.getInstance().findByName("PIN").custom);
        assertEquals("PIN", Ui.text(fields, 4, R.id.text_header));

        // flags: pick a default, add a custom one, delete it again
        Ui.view(fields, 5, R.id.edit_value).performClick();
        Dialog flags = ShadowDialog.getLatestDialog();
        RecyclerView tags = dialogList(flags);
        assertEquals(4, tags.getAdapter().getItemCount());
        // In the flag dialog the name is the checkBox's own text, so rowWith matches on
        // R.id.checkBox and that view is clicked to tick it.
        rowWith(tags, R.id.checkBox, "Work").findViewById(R.id.checkBox).performClick();
        ((TextView) flags.findViewById(R.id.edit_value)).setText("Travel");
        flags.findViewById(R.id.btn_addCoutom).performClick();
        assertEquals(5, tags.getAdapter().getItemCount());
        assertNotNull(AccountDatabase.getInstance().findFlag("Travel"));
        // text_edit switches the dialog into a mode where a tap on a row deletes its flag from
        // list and database; the second press leaves that mode before done.
        flags.findViewById(R.id.text_edit).performClick();
        rowWith(tags, R.id.text, "Travel").performClick();
        assertNull(AccountDatabase.getInstance().findFlag("Travel"));
        assertEquals(4, tags.getAdapter().getItemCount());
        flags.findViewById(R.id.text_edit).performClick();
        flags.findViewById(R.id.btn_done).performClick();
        // Travel was deleted, so only the ticked Work reaches the row's value.
        assertEquals("Work", Ui.text(fields, 5, R.id.edit_value));
    }

    @Test
    public void dialogRules() {
        // Built from an intent with the "new" action, without MainAct; no field is added first, so
        // the flags row is still at 3.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditAct.class).putExtra("action", "new");
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        RecyclerView fields = Ui.list(edit.getWindow().getDecorView(), R.id.list_content);

        // a title dialog with no text adds nothing
        Ui.row(fields, 4).performClick();
        Dialog titles = ShadowDialog.getLatestDialog();
        titles.findViewById(R.id.btn_done).performClick();
        assertEquals(edit.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        // Done with nothing picked or typed only shows input_empty; the dialog stays up until
        // cancel.
        assertTrue(titles.isShowing());
        titles.findViewById(R.id.btn_cancel).performClick();

        // flags: no comma, no duplicate (by shown name), at most three
        Ui.view(fields, 3, R.id.edit_value).performClick();
        Dialog flags = ShadowDialog.getLatestDialog();
        RecyclerView tags = dialogList(flags);
        TextView input = (TextView) flags.findViewById(R.id.edit_value);
        input.setText("a,b");
        flags.findViewById(R.id.btn_addCoutom).performClick();
        assertEquals(edit.getString(R.string.input_cannot_contain), ShadowToast.getTextOfLatestToast());
        input.setText("Work");
        flags.findViewById(R.id.btn_addCoutom).performClick();
        // Work clashes with a default flag, so item_exist is shown with the name appended and the
        // count stays at four.
        assertEquals(edit.getString(R.string.item_exist) + "Work", ShadowToast.getTextOfLatestToast());
        assertEquals(4, tags.getAdapter().getItemCount());
        for (String name : new String[] {"Common", "Work", "Personal", "Finance"}) {
            rowWith(tags, R.id.checkBox, name).findViewById(R.id.checkBox).performClick();
        }
        // The limit is three: the first three ticks pass, the fourth, Finance, is refused with
        // flag_over_limit and left unchecked.
        assertEquals(edit.getString(R.string.flag_over_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) rowWith(tags, R.id.checkBox, "Finance").findViewById(R.id.checkBox)).isChecked());
        input.setText("");
        flags.findViewById(R.id.btn_done).performClick();
        // The row joins the three ticked flags with two spaces each.
        assertEquals("Common  Work  Personal", Ui.text(fields, 3, R.id.edit_value));
    }
}
