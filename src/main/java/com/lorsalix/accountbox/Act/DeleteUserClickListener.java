package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ShareRecord;

/**
 * Starts a background delete of one member.
 */
class DeleteUserClickListener implements View.OnClickListener
{
    final UserAdapter adapter;
    final ShareRecord user;

    DeleteUserClickListener(UserAdapter paramUserAdapter, ShareRecord paramShareRecord) {
        this.adapter = paramUserAdapter;
        this.user = paramShareRecord;
    }

    @Override
    public void onClick(View paramView) {
        new DeleteUserTask(this, "DeleteUser").start();
    }
}
