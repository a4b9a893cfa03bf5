/*
 * Opens AuthorizeClientAct through the drawer's authorize popup and records the device id and data
 * key first. It then tries two codes that are too short and one random well-formed code, checking
 * the toast, the tips text, and that the device identity is untouched.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lorsalix.accountbox.Act.AuthorizeClientAct;
import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * AuthorizeClientAct refuses a code too short for AuthorizeHelper.isLongEnough (empty, 4 chars)
 * without starting, and a well-formed code that no owner put up ends in the failure text, with the
 * device id and data key left as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CloneCodeTest extends TestEnv {

    @Test
    public void emptyShortOrUnknownCodeIsRefused() throws Exception {
        MainAct main = SyncSteps.openMain();
        // Captured before any attempt, so the final asserts can show that a failed authorization
        // leaves both values unchanged.
        String deviceId = AppUtils.getDeviceId();
        byte[] dataKey = AppUtils.getDataKey();
        SyncSteps.clickDrawer(main, 1);
        SyncSteps.clickPopup(R.id.lay_client);
        AuthorizeClientAct client = SyncSteps.follow(main, AuthorizeClientAct.class);
        TextView code = (TextView) client.findViewById(R.id.edit_code);
        TextView tips = (TextView) client.findViewById(R.id.text_tips);
        // The tips text before any click. A code refused locally must leave it as it is, which
        // shows that no request was started.
        String tipsBefore = tips.getText().toString();

        // The empty string and a four-character code both fall below the length check.
        for (String tooShort : new String[] {"", "AB12"}) {
            code.setText(tooShort);
            client.findViewById(R.id.btn_start).performClick();
            assertEquals(client.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
            assertEquals(tipsBefore, tips.getText().toString());
        }

        // A freshly generated id has a valid form but matches no code any owner put up, so the
        // request runs and fails.
        code.setText(AppUtils.randomId());
        client.findViewById(R.id.btn_start).performClick();
        SyncSteps.await("the failure", () -> tips.getText().toString().equals(client.getString(R.string.author_failed)));
        // The screen stays open after the failure.
        assertFalse(client.isFinishing());
        assertEquals(deviceId, AppUtils.getDeviceId());
        assertArrayEquals(dataKey, AppUtils.getDataKey());
    }
}
