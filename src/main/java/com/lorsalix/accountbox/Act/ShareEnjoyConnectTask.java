/*
 * Job that joins a share using the device id, the data key, and the code and remark typed on the
 * client screen. A non-null result posts ConnectSuccessTask and any exception posts
 * ConnectFailTask. A null result posts neither. Intermediate statuses arrive through
 * ShareEnjoyConnectCallback.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ShareManager;

class ShareEnjoyConnectTask implements Runnable {

    final ShareEnjoyClientAct act;

    ShareEnjoyConnectTask(ShareEnjoyClientAct act) {
        super();
        this.act = act;
    }

    @Override
    public void run() {
        boolean isFail = false;
        try {
            if (ShareManager.joinByCode(
                    AppUtils.getDeviceId(),
                    act.codeEdit.getText().toString(),
                    act.remarkEdit.getText().toString(),
                    new ShareEnjoyConnectCallback(this),
                    AppUtils.getDataKey()) != null)
                act.postTask(new ConnectSuccessTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            isFail = true;
        }

        // The failure task is posted outside the catch, only when an exception was caught.
        if (isFail) {
            act.postTask(new ConnectFailTask(this));
        }
    }

}
