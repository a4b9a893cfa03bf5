/*
 * Long-press handler for a share-group row. It shows a confirm dialog whose positive button
 * deletes the group for its owner, or leaves it for anyone else. position is the child index
 * captured at bind time, which the success callbacks use to remove the row.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Midware.FileBundle;

class GroupItemLongClickListener implements View.OnLongClickListener {
    final ShareManageAdapter adapter;
    final ShareManageGroupItem group;
    final FileBundle shareGroup;
    final int position;

    GroupItemLongClickListener(ShareManageAdapter adapter, ShareManageGroupItem group, FileBundle shareGroup, int position) {
        this.adapter = adapter;
        this.group = group;
        this.shareGroup = shareGroup;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (group.isOwner) {
            // The group's name fills the placeholder in the tips string. Cancel has no listener,
            // so it only closes the dialog.
            new AlertDialog.Builder(adapter.activity, R.style.dlg_tips)
                    .setTitle(R.string.alert)
                    .setMessage(adapter.activity.getString(R.string.delete_group_tips, shareGroup.name))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, new DeleteGroupConfirmListener(GroupItemLongClickListener.this))
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(adapter.activity, R.style.dlg_tips)
                    .setTitle(R.string.alert)
                    .setMessage(adapter.activity.getString(R.string.exit_group_tips, shareGroup.name))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.exit, new ExitGroupConfirmListener(GroupItemLongClickListener.this))
                    .create()
                    .show();
        }
        // Returning true consumes the long press, so the row's click listener does not also fire
        // and open the group screen.
        return true;
    }
}
