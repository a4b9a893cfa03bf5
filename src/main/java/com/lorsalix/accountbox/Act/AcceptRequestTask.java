/*
 * Background thread that sends an accept answer for one share request, using the app's data key.
 * It then posts a success or error Task to the activity through postTask.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;

/**
 * On success, answered true with accepted true is read by the adapter as agreed.
 */
class AcceptRequestTask extends NamedThread {
    final AcceptRequestClickListener listener;
    AcceptRequestTask(AcceptRequestClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        // ret stays 0 only if respondVerifyRequest returns without throwing. Any exception sets it
        // to 1, which picks the error callback.
        int ret = 0;
        try {
            // accept
            ShareManager.respondVerifyRequest(AppUtils.getDataKey(),listener.request,true);
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        // callback
        if (ret != 0) {
            listener.adapter.activity.postTask(new AcceptRequestErrorCallback(this));
        } else {
            // Both flags are set before the success callback is posted, so the redraw it triggers
            // already reads the answered state.
            listener.request.answered = true;
            listener.request.accepted = true;
            listener.adapter.activity.postTask(new AcceptRequestSuccessCallback(this));
        }
    }
}
