package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorsalix.accountbox.Act.BaseAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.PwdAct;
import com.lorsalix.accountbox.Common.Cmn;
import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** BaseAct asks for the PIN again only after more than Cmn.PWD_WAIT_MAX in the background. */
@RunWith(RobolectricTestRunner.class)
public class PinTimeoutTest extends TestEnv {

    @Test
    public void backgroundLongerThanTheLimitAsksAgain() {
        SettingStore.getInstance().putBoolean("firsttime", false);
        SettingStore.getInstance().putString("password", "123456");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        Ui.idle();
        // A dialog-styled screen on top pauses it without stopping it.
        main.pause().resume();

        // Back within the limit: no PIN.
        main.pause().stop();
        BaseAct.lastStopTime -= Cmn.PWD_WAIT_MAX / 2;
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // Back after more than the limit: PwdAct verifies.
        main.pause().stop();
        BaseAct.lastStopTime -= Cmn.PWD_WAIT_MAX + 1000;
        main.restart().resume();
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(PwdAct.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("verify", asked.intent.getStringExtra("action"));

        // The right PIN returns to the screen; leaving the PIN screen otherwise closes the app.
        Activity pwd = Ui.start(asked.intent);
        Ui.key(pwd, "123456");
        Ui.giveResult(main.get(), pwd);
        assertFalse(main.get().isFinishing());
        pwd = Ui.start(asked.intent);
        pwd.onBackPressed();
        Ui.giveResult(main.get(), pwd);
        assertTrue(main.get().isFinishing());
    }
}
