/*
 * Opens the detail screen for a tapped share group: the owner screen if the section is owned, the
 * client screen otherwise. Either way the bundle's uuid goes in as the group id extra.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.FileBundle;

class GroupItemClickListener implements View.OnClickListener {
    final ShareManageAdapter adapter;
    final ShareManageGroupItem group;
    final FileBundle shareGroup;

    GroupItemClickListener(ShareManageAdapter adapter, ShareManageGroupItem group, FileBundle shareGroup) {
        this.adapter = adapter;
        this.group = group;
        this.shareGroup = shareGroup;
    }

    @Override
    public void onClick(View v) {
        if (group.isOwner) {
            Intent it = new Intent(adapter.activity, ShareManagerOwnerAct.class);
            it.putExtra(ShareManagerOwnerAct.groupIdExtra, shareGroup.uuid);
            // Request code 1 marks the owner screen and 2 the client screen in the activity's
            // onActivityResult. The join and reshare listeners use codes 0 and 3.
            adapter.activity.startActivityForResult(it, 1);
        } else {
            Intent it = new Intent(adapter.activity, ShareManagerClientAct.class);
            it.putExtra(ShareManagerClientAct.groupIdExtra, shareGroup.uuid);
            adapter.activity.startActivityForResult(it, 2);
        }
    }
}
