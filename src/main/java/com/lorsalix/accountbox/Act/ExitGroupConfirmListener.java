/*
 * Positive button of the leave dialog for a group the user does not own. It starts an
 * ExitGroupTask, which reads the bundle and the adapter through parent.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

class ExitGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupItemLongClickListener parent;

    ExitGroupConfirmListener(GroupItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ExitGroupTask(this, "exitgroup").start();
    }
}
