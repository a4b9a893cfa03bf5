/*
 * Positive button of the owner's delete dialog. It starts a RemoveGroupTask, which reads the
 * group, the row position and the adapter through parent.
 */
package com.lorsalix.accountbox.Act;

import android.content.DialogInterface;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupItemLongClickListener parent;

    DeleteGroupConfirmListener(GroupItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RemoveGroupTask(this, "removegroup").start();
    }
}
