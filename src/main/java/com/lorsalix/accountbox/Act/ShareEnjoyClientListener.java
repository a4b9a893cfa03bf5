/*
 * Opens the client screen for joining a share, using request code 2 so its result differs from the
 * owner screen's code 1.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

class ShareEnjoyClientListener implements View.OnClickListener {

    final ShareEnjoyAct act;

    ShareEnjoyClientListener(ShareEnjoyAct act) {
        super();
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(act, ShareEnjoyClientAct.class);
        act.startActivityForResult(intent, 2);
    }
}
