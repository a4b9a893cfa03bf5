package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.WelComeAct;
import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The PIN from the launcher: set on the first start, verified on later ones, wipe on the last try. */
@RunWith(RobolectricTestRunner.class)
public class PinTest extends TestEnv {

    @Test
    public void pinFromTheLauncher() {
        SettingStore settings = SettingStore.getInstance();

        // First start: set the PIN; a confirmation that differs is refused.
        Activity welcome = Ui.launch();
        Activity pwd = Ui.next(welcome);
        assertEquals("set", pwd.getIntent().getStringExtra("action"));
        Ui.key(pwd, "123456");
        Ui.key(pwd, "654321");
        assertEquals(pwd.getString(R.string.tips_password_notmatch), Ui.text(pwd, R.id.text_tips));
        assertFalse(pwd.isFinishing());
        Ui.key(pwd, "123456");
        assertEquals("123456", settings.getString("password", null));
        Ui.giveResult(welcome, pwd);
        assertTrue(welcome.isFinishing());
        assertEquals(MainAct.class, Ui.next(welcome).getClass());

        // Later start: a wrong PIN shakes and shows the tries left, the right one opens MainAct.
        welcome = Ui.launch();
        pwd = Ui.next(welcome);
        assertEquals("verify", pwd.getIntent().getStringExtra("action"));
        Ui.key(pwd, "000000");
        assertEquals(String.format(pwd.getString(R.string.tips_password_remain), 9), Ui.text(pwd, R.id.text_tips));
        assertNotNull(pwd.findViewById(R.id.text_tips).getAnimation());
        assertEquals(9, settings.getInt("remain", 10));
        Ui.key(pwd, "123456");
        assertEquals(10, settings.getInt("remain", 10));
        Ui.giveResult(welcome, pwd);
        assertEquals(MainAct.class, Ui.next(welcome).getClass());

        // The last wrong try wipes the data and offers a restart at the first-run PIN screen.
        settings.putInt("remain", 1);
        welcome = Ui.launch();
        pwd = Ui.next(welcome);
        Ui.key(pwd, "000000");
        AlertDialog wipe = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wipe.isShowing());
        assertNull(settings.getString("password", null));
        assertTrue(settings.getBoolean("firsttime", false));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Activity restart = Ui.next(pwd);
        assertEquals(WelComeAct.class, restart.getClass());
        assertEquals("set", Ui.next(restart).getIntent().getStringExtra("action"));
    }
}
