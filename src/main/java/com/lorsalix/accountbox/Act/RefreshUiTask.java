/*
 * Task that reloads the record list using the activity's current search keyword, so an active
 * search is kept.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class RefreshUiTask extends Task {
    final AccountUpdateListener owner;

    RefreshUiTask(AccountUpdateListener owner ) {
        this.owner  = owner;
    }

    @Override
    public void execute() {
        owner.activity.loadRecords( owner.activity.searchKeyword );
    }
}
