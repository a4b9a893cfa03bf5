/*
 * Delete button of one user row; each click starts a DeleteUserTask thread for this row's user,
 * and the adapter reference lets the callbacks reach the activity.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareRecord;

class DeleteUserClickListener implements View.OnClickListener
{
    final UserAdapter adapter;
    final ShareRecord user;

    DeleteUserClickListener(UserAdapter adapter, ShareRecord user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        new DeleteUserTask(this, "DeleteUser").start();
    }
}
