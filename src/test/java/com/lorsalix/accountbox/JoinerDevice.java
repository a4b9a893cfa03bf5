package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorsalix.accountbox.Act.ShareEnjoyClientAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The joining device of ShareJoinTest: a short code, a remark with a slash, a code that is no
 * share code and an expired code are refused and the screen stays; the owner's code sends the
 * request and closes the screen with OK.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinerDevice extends TestEnv {

    static void refused(final ShareEnjoyClientAct client, String code, String remark, final int message) throws Exception {
        ShadowToast.reset();
        ShareSteps.join(client, code, remark);
        ShareSteps.await("toast " + client.getString(message),
                () -> client.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(client.isFinishing());
    }

    @Test
    public void refusesBadCodesAndJoinsWithTheOwnersCode() throws Exception {
        final ShareEnjoyClientAct client = ShareSteps.openJoin(ShareSteps.openMain());
        refused(client, "abcd", "bob", R.string.code_error);
        refused(client, ShareSteps.get("code"), "bo/b", R.string.remark_invaild);
        refused(client, "not-a-share-code", "bob", R.string.request_fail);
        refused(client, ShareSteps.get("expired"), "bob", R.string.code_expires);

        ShareSteps.join(client, ShareSteps.get("code"), "bob");
        ShareSteps.await("the request to be sent", client::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(client).getResultCode());
        assertEquals(client.getString(R.string.request_success_wait_respone), ShadowToast.getTextOfLatestToast());
    }
}
