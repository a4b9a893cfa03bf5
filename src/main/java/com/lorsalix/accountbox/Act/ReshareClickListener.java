/*
 * Opens the group edit screen in reshare mode for a group the user owns.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.FileBundle;

class ReshareClickListener implements View.OnClickListener {
    final ShareManageAdapter adapter;
    final FileBundle group;

    ReshareClickListener(ShareManageAdapter adapter, FileBundle group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.activity,ShareEnjoyGroupEditAct.class);
        it.putExtra("action","reshare");
        // The bundle is passed through AppUtils temp storage under the edit screen's owner key,
        // not in the Intent. Request code 3 marks this screen's result.
        AppUtils.putTemp(ShareEnjoyGroupEditAct.ownerKey, group);
        adapter.activity.startActivityForResult(it, 3);
    }
}
