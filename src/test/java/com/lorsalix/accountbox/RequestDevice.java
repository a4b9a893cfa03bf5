package com.lorsalix.accountbox;

import com.lorsalix.accountbox.Act.ShareEnjoyClientAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The joining device of ShareOwnerManageTest: sends a request with the owner's code as "bob". */
@RunWith(RobolectricTestRunner.class)
public class RequestDevice extends TestEnv {

    @Test
    public void sendsARequest() throws Exception {
        final ShareEnjoyClientAct client = ShareSteps.openJoin(ShareSteps.openMain());
        ShareSteps.join(client, ShareSteps.get("code"), "bob");
        ShareSteps.await("the request to be sent", client::isFinishing);
    }
}
