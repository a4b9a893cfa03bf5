package com.lorsalix.accountbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AccountDatabase;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.NetworkTime;
import com.lorsalix.accountbox.Midware.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 4: the owner shares a group and makes a second code that has already expired; another
 * device (JoinerDevice) is refused the bad and expired codes and sends a request with the good
 * one, which lands in the owner's request folder and the joiner's wait folder, once.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJoinTest extends TestEnv {

    @Test
    public void anotherDeviceRequestsToJoin() throws Exception {
        ShareSteps.addRecord("mail");
        TextView code = (TextView) ShareGroupTest.shareNewGroup(ShareSteps.openMain(), "family").findViewById(R.id.text_code);
        ShareSteps.put("code", code.getText().toString());
        FileBundle old = (FileBundle) AccountDatabase.getInstance().getShareGroups(false).get(0);
        ShareSteps.put("expired", ShareManager.createNewShare(old, NetworkTime.fetchNetworkTime() - 1000, 0,
                AccountDatabase.PERMISSION_READ, true, AppUtils.getDataKey(), null).value);

        TestEnv.runDevice(JoinerDevice.class);

        List<String> keys = ShareSteps.storeKeys();
        int requests = 0;
        for (String key : keys) {
            if (key.startsWith("MemoryBox/" + AppUtils.getDeviceId() + "/user_verfyreq_")) {
                requests++;
                assertTrue(key, key.contains("_" + AppUtils.toHexString("bob".getBytes("utf-8")) + "_"));
            }
        }
        assertEquals(keys.toString(), 1, requests);
        assertTrue(keys.toString(), keys.toString().contains("/guide_wait/guide_"));
    }
}
