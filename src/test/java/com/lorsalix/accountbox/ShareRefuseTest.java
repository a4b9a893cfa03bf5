/*
 * Runs the owner's side of a refused join while a second device runs RefusedJoinerDevice on its
 * own thread. The owner adds a record, shares a new group and leaves the group's code in the cloud
 * folder. It waits for a join request key, opens ShareManageAct and refuses the single row of
 * section 2. It then checks the row's result text and that no user_normal_ key was stored. Last,
 * it joins the device thread so that a failure there also fails this test.
 */
package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.Act.MainAct;
import com.lorsalix.accountbox.Act.ShareManageAct;
import com.lorsalix.accountbox.Common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5, refuse path: the owner refuses the request of another device (RefusedJoinerDevice); the
 * row shows the refusal, no user entry is made, and the joiner is offered to apply again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRefuseTest extends TestEnv {

    @Test
    public void ownerRefusesAndTheJoinerMayApplyAgain() throws Exception {
        ShareSteps.addRecord("mail");
        MainAct main = ShareSteps.openMain();
        TextView code = (TextView) ShareGroupTest.shareNewGroup(main, "family").findViewById(R.id.text_code);
        // Written to the cloud folder file named code, which the device thread can also reach.
        ShareSteps.put("code", code.getText().toString());

        // A one-slot array lets the lambda hand back whatever the joiner throws; the array is
        // asserted null after the join.
        final Throwable[] joiner = new Throwable[1];
        Thread device = new Thread(() -> {
            try {
                TestEnv.runDevice(RefusedJoinerDevice.class);
            } catch (Throwable t) {
                joiner[0] = t;
            }
        });
        device.start();

        final String requests = "MemoryBox/" + AppUtils.getDeviceId() + "/user_verfyreq_";
        // Allows 240 s rather than the default 90 for a key under the owner's user_verfyreq_
        // prefix.
        ShareSteps.await("the join request", 240, () -> ShareSteps.storeKeys().toString().contains(requests));
        final ShareManageAct manage = ShareSteps.openManage(main);
        ShareSteps.await("the request row", () -> ShareSteps.rows(manage, 2) == 1);
        ShareSteps.row(manage, 2, 0).findViewById(R.id.btn_refuse).performClick();
        ShareSteps.await("the refused mark", () -> ShareSteps.row(manage, 2, 0).findViewById(R.id.text_ret).getVisibility() == View.VISIBLE);
        assertEquals(manage.getString(R.string.refuseed),
                ((TextView) ShareSteps.row(manage, 2, 0).findViewById(R.id.text_ret)).getText().toString());
        assertFalse(ShareSteps.storeKeys().toString().contains("/user_normal_"));

        // Waits at most 400 s for the joiner device to finish.
        device.join(400000);
        assertNull(joiner[0]);
    }
}
