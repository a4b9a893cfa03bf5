/*
 * Runs on the owner once a token exists. A group in "new" mode is first saved to the account
 * database, while a reshared group is not saved again. ShareEnjoyOwnerSuccessAct is then opened
 * with the token value and group name, using the owner's saveRequestCode.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.AccessToken;
import com.lorsalix.accountbox.Midware.AccountDatabase;

class SaveSuccessTask extends Task {
    final SaveGroupRunnable runnable;
    final AccessToken token;

    SaveSuccessTask(SaveGroupRunnable runnable, AccessToken token) {
        this.runnable = runnable;
        this.token = token;
    }

    @Override
    public void execute() {

        if (runnable.owner.getIntent().getStringExtra("action").equals("new")) {
            AccountDatabase.getInstance().saveShareGroup(runnable.owner.group, false);
        }

        // 显示成功页
        Intent successIntent = new Intent(runnable.owner, ShareEnjoyOwnerSuccessAct.class);
        successIntent.putExtra(ShareEnjoyOwnerSuccessAct.extraCode, token.value);
        successIntent.putExtra(ShareEnjoyOwnerSuccessAct.extraName, runnable.owner.group.name);
        runnable.owner.startActivityForResult(successIntent, runnable.owner.saveRequestCode);
    }
}
