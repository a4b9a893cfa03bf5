/*
 * Reshare button on the owner screen: stores the current group with AppUtils.putTemp under
 * ShareEnjoyGroupEditAct.ownerKey and opens that screen with action reshare and request code 1.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;

class OwnerReshareClickListener implements View.OnClickListener {
    final ShareManagerOwnerAct activity;

    OwnerReshareClickListener(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ShareEnjoyGroupEditAct.class);
        intent.putExtra("action", "reshare");
        AppUtils.putTemp(ShareEnjoyGroupEditAct.ownerKey, this.activity.group);
        this.activity.startActivityForResult(intent, 1);
    }
}
