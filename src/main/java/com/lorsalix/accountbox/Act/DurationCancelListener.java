/*
 * Cancels the duration picker by re-checking the last confirmed time option, timeCheckedId, so a
 * cancelled pick leaves the earlier choice selected.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class DurationCancelListener implements View.OnClickListener {
    final ShareManagerUserEditAct activity;

    DurationCancelListener(ShareManagerUserEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeGroup.check(activity.timeCheckedId);
        activity.timeDialog.cancel();
    }
}
