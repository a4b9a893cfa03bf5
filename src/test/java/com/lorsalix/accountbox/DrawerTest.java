/*
 * Launches the app with the first-run flag cleared, moves on to MainAct, and opens the drawer. It
 * clicks each entry row by its label. Five entries must start their screen with the expected
 * request code, and the started intent must build an activity of that class. The authorize entry
 * must show a popup that holds the owner choice, and the sync entry must end with the success
 * toast.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.lorsalix.accountbox.Act.AboutAct;
import com.lorsalix.accountbox.Act.FeedbackAct;
import com.lorsalix.accountbox.Act.SettingAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Act.ShareUnAccAct;
import com.lorsalix.accountbox.Midware.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each entry of MainAct's drawer opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends TestEnv {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // Marks the first run as done before launching.
        SettingStore.getInstance().putBoolean("firsttime", false);
        Activity main = Ui.next(Ui.launch());
        main.findViewById(R.id.btn_nav).performClick();
        Ui.idle();

        int[] entries = {R.string.share_manager, R.string.lead_in, R.string.setting, R.string.feedback, R.string.about};
        Class<?>[] screens = {ShareManageAct.class, ShareUnAccAct.class, SettingAct.class, FeedbackAct.class, AboutAct.class};
        // -1 is the request code Robolectric records for a plain startActivity, so only share
        // manager (7) and lead in (5) are started for a result.
        int[] requestCodes = {7, 5, -1, -1, -1};
        for (int i = 0; i < entries.length; i++) {
            Ui.row(main, entries[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(requestCodes[i], started.requestCode);
            // Building the started intent must give an instance of the expected class.
            assertEquals(screens[i], Ui.start(started.intent).getClass());
        }

        Ui.row(main, R.string.authorize).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.lay_owner));
        popup.dismiss();

        Ui.row(main, R.string.sync).performClick();
        // Polls up to 200 times at 100 ms, about 20 seconds in all, idling the main looper each
        // time so the sync's callback can post its toast.
        for (int wait = 0; ShadowToast.getTextOfLatestToast() == null && wait < 200; wait++) {
            Thread.sleep(100);
            Ui.idle();
        }
        assertEquals(main.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
    }
}
