/*
 * Click handler for the refuse button of a request row. Each click starts a new RefuseRequestTask
 * thread, which reaches the adapter and the request through this listener.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareConfig;

class RefuseRequestClickListener implements View.OnClickListener {
    final ShareManageAdapter adapter;
    final ShareConfig request;

    RefuseRequestClickListener(ShareManageAdapter adapter, ShareConfig request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        new RefuseRequestTask(this, "RefuseRequest").start();
    }
}
