/*
 * Opens the share-owner screen from the share screen, using request code 1 so its result differs
 * from the client screen's code 2.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

class ShareEnjoyOwnerListener implements View.OnClickListener {

    final ShareEnjoyAct act;

    ShareEnjoyOwnerListener(ShareEnjoyAct act) {
        super();
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(act, ShareEnjoyOwnerAct.class);
        act.startActivityForResult(intent, 1);
    }
}
