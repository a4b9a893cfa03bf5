/*
 * Runs as the joining device: it sends a join request with the shared code under the name bob and
 * watches the store for a refusal key. It then checks that ShareManageAct shows one answer row
 * whose enabled button offers to apply again and leads back to ShareEnjoyClientAct. No share group
 * may have been saved locally.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareEnjoyClientAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The joining device of ShareRefuseTest: sends a request; once the owner has refused it and the
 * app's sync has taken the answer, ShareManageAct offers to apply again, which reopens the code
 * screen, and no group was added.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedJoinerDevice extends TestEnv {

    @Test
    public void seesTheRefusalAndMayApplyAgain() throws Exception {
        MainAct main = ShareSteps.openMain();
        final ShareEnjoyClientAct client = ShareSteps.openJoin(main);
        ShareSteps.join(client, ShareSteps.get("code"), "bob");
        ShareSteps.await("the request to be sent", client::isFinishing);

        // Refusal keys sit under this device's guide_wait folder and end in _refuse. Both the
        // prefix and the suffix must match, so other keys in that folder do not end the wait.
        final String refused = "MemoryBox/" + AppUtils.getDeviceId() + "/guide_wait/";
        ShareSteps.await("the refusal", 180, () -> {
            for (String key : ShareSteps.storeKeys()) {
                if (key.startsWith(refused) && key.endsWith("_refuse")) return true;
            }
            return false;
        });
        final ShareManageAct manage = ShareSteps.openManage(main);
        // The list at index 3 must show exactly one row, the answer to the single request sent
        // above.
        ShareSteps.await("the answer", () -> ShareSteps.rows(manage, 3) == 1);
        Button again = (Button) ShareSteps.row(manage, 3, 0).findViewById(R.id.btn_ret);
        assertEquals(manage.getString(R.string.refuse_click_apply), again.getText().toString());
        assertTrue(again.isEnabled());
        again.performClick();
        ShareSteps.follow(manage, ShareEnjoyClientAct.class);
        assertEquals(0, AccountDatabase.getInstance().getShareGroupItems(false).size());
    }
}
