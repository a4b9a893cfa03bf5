/*
 * Click handler for the accept button of a request row. Each click starts a new AcceptRequestTask
 * thread, which reaches the adapter and the request through this listener.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareConfig;

class AcceptRequestClickListener implements View.OnClickListener {
    final ShareManageAdapter adapter;
    final ShareConfig request;

    AcceptRequestClickListener(ShareManageAdapter adapter, ShareConfig request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        new AcceptRequestTask(this, "RefuseRequest").start();
    }
}
