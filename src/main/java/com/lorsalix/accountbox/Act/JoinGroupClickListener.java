/*
 * Set by the adapter only on retryable response rows. It opens the join screen with request code 0
 * so the user can apply again.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

class JoinGroupClickListener implements View.OnClickListener {
    final ShareManageAdapter adapter;

    JoinGroupClickListener(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.activity, ShareEnjoyClientAct.class);
        adapter.activity.startActivityForResult(it, 0);
    }
}
