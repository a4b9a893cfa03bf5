/*
 * Drives the settings screen in one test, reaching it through MainAct's drawer each time. It flips
 * auto sync, then takes the PIN through being refused, set, changed and turned off. It then
 * switches the language to French and back, and finally wipes the data. Values are read back from
 * SettingStore after each step, so every check depends on the state the earlier steps left. The
 * wipe comes last because it removes the stored record and moves the app to WelComeAct, whose next
 * screen asks to set a PIN.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.WelComeAct;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.ShareItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** SettingAct from the drawer: auto sync, PIN on / change / off, language, wipe data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingTest extends TestEnv {

    @Test
    public void settingsFromTheDrawer() {
        SettingStore settings = SettingStore.getInstance();
        // Stored before launch so that the launch sees the first run as already done.
        settings.putBoolean("firsttime", false);
        Activity main = Ui.next(Ui.launch());
        Activity setting = openSettings(main);

        View autoSync = Ui.row(setting, R.string.auto_sync).findViewById(R.id.btn_switch);
        // Auto sync starts on and each click flips it. The read defaults, true and then false, are
        // the opposite of the expected value, so a missing key would fail the assertion.
        assertTrue(((Checkable) autoSync).isChecked());
        autoSync.performClick();
        assertFalse(settings.getBoolean("autosync", true));
        autoSync.performClick();
        assertTrue(settings.getBoolean("autosync", false));

        // Leaving the PIN screen with its exit button keeps the PIN off.
        Ui.row(setting, R.string.password_onoff).findViewById(R.id.btn_switch).performClick();
        Activity pwd = Ui.next(setting);
        pwd.findViewById(R.id.btn_exit).performClick();
        Ui.giveResult(setting, pwd);
        assertNull(settings.getString("password", null));
        View pinSwitch = Ui.row(setting, R.string.password_onoff).findViewById(R.id.btn_switch);
        assertFalse(((Checkable) pinSwitch).isChecked());

        // Turning the PIN on opens the PIN screen with action set. The same six digits are keyed
        // twice, as entry and confirmation, before the PIN is stored.
        pinSwitch.performClick();
        pwd = Ui.next(setting);
        assertEquals("set", pwd.getIntent().getStringExtra("action"));
        Ui.key(pwd, "111111");
        Ui.key(pwd, "111111");
        Ui.giveResult(setting, pwd);
        assertEquals("111111", settings.getString("password", null));

        Ui.row(setting, R.string.change_password).performClick();
        pwd = Ui.next(setting);
        // Changing takes the current PIN first and then the new one twice. The screen is already
        // finishing after the last entry, so the stored value is checked with no result handed
        // back.
        assertEquals("edit", pwd.getIntent().getStringExtra("action"));
        Ui.key(pwd, "111111");
        Ui.key(pwd, "222222");
        Ui.key(pwd, "222222");
        assertTrue(pwd.isFinishing());
        assertEquals("222222", settings.getString("password", null));

        Ui.row(setting, R.string.password_onoff).findViewById(R.id.btn_switch).performClick();
        pwd = Ui.next(setting);
        // Turning the PIN off asks for the current PIN once, under action verify. A correct entry
        // leaves no stored password.
        assertEquals("verify", pwd.getIntent().getStringExtra("action"));
        Ui.key(pwd, "222222");
        Ui.giveResult(setting, pwd);
        assertNull(settings.getString("password", null));

        // French (choice 3), then back to the system's language (choice 0, English here).
        main = chooseLanguage(setting, 3);
        // Each language choice hands back a MainAct, checked here by class and then by its drawer
        // text in the chosen language.
        assertEquals(MainAct.class, main.getClass());
        assertNotNull(Ui.row(main.getWindow().getDecorView(), "Réglages"));
        main = chooseLanguage(openSettings(main), 0);
        assertNotNull(Ui.row(main.getWindow().getDecorView(), "Settings"));

        // A record with one field of the first EntryType gives the wipe something to remove.
        // insertRecord must succeed, or the later null lookup would prove nothing.
        ShareItem record = ShareItem.create();
        RecordItem field = new RecordItem();
        field.type = EntryType.values()[0];
        record.records.add(field);
        assertTrue(AccountDatabase.getInstance().insertRecord(record, true));
        setting = openSettings(main);
        Ui.row(setting, R.string.wipe_data).performClick();
        // The record is gone only after the wipe dialog's positive button is pressed. The lookup
        // by file name must then return null.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        assertNull(AccountDatabase.getInstance().findRecordByName(record.fileName, true));
        Activity welcome = Ui.next(setting);
        assertEquals(WelComeAct.class, welcome.getClass());
        assertEquals("set", Ui.next(welcome).getIntent().getStringExtra("action"));
    }

    /**
     * Opens the drawer with the nav button and taps its settings row. Used for the first entry and
     * again after each language change, since a new MainAct comes back each time.
     */
    static Activity openSettings(Activity main) {
        main.findViewById(R.id.btn_nav).performClick();
        Ui.row(main, R.string.setting).performClick();
        return Ui.next(main);
    }

    static Activity chooseLanguage(Activity setting, int choice) {
        Ui.row(setting, R.string.change_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // getChildAt returns only laid-out rows, so position choice must be on screen; the class
        // runs at h1000dp height. The same number is passed as both the position and the id.
        list.performItemClick(list.getChildAt(choice), choice, choice);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        return Ui.next(setting);
    }
}
