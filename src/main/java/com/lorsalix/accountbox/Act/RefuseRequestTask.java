package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.ShareManager;

/**
 * Sends the refusal, and only on success marks the request as answered.
 */
class RefuseRequestTask extends NamedThread {
    final RefuseRequestClickListener listener;

    RefuseRequestTask(RefuseRequestClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        int ret = 0;

        try {
            // refuse
            ShareManager.respondVerifyRequest(AppUtils.getDataKey(), listener.request, false);
        } catch (Exception e) {
            e.printStackTrace();
            ret = 1;
        }
        // callback
        if (ret != 0) {
            listener.adapter.activity.postTask(new RefuseRequestErrorCallback(this));
        } else {
            // answered true with accepted false is read by the adapter as refused. These fields
            // are written off the UI thread without the lock.
            listener.request.answered = true;
            listener.request.accepted = false;
            listener.adapter.activity.postTask(new RefuseRequestSuccessCallback(this));
        }
    }
}
