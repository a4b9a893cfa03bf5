/*
 * Properties button of a user row: stores the row's ShareRecord with AppUtils.putTemp under
 * ShareManagerUserEditAct.tempKey and opens the edit screen for a result.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.ShareRecord;

class EditUserClickListener implements View.OnClickListener {

    final ShareManagerOwnerAct activity;
    private ShareRecord user;

    public EditUserClickListener(ShareManagerOwnerAct activity, ShareRecord user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ShareManagerUserEditAct.class);
        // The record is stored before the screen starts so it is there when the edit screen reads
        // it; request code 2 marks this result apart from the reshare screen's code 1.
        AppUtils.putTemp(ShareManagerUserEditAct.tempKey, this.user);
        this.activity.startActivityForResult(intent, 2);
    }
}
