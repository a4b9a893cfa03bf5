/*
 * Cancel button of the duration picker: re-checks the previously confirmed time option, so
 * cancelling leaves the selection unchanged, then closes the dialog.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class TimePickCancelListener implements View.OnClickListener {
    final ShareEnjoyGroupEditAct owner;

    TimePickCancelListener(ShareEnjoyGroupEditAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.timeGroup.check(owner.checkedId);
        owner.minuteDialog.cancel();
    }
}
