/*
 * Starts the owner's save task on a thread named "sharetoother" when tapped; the owner's lock
 * makes checking and setting owner.worker one step.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.NamedThread;

class GroupNextClickListener implements View.OnClickListener {
    final ShareEnjoyGroupEditAct owner;

    GroupNextClickListener(ShareEnjoyGroupEditAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.lock.lock();
        try {
            // A worker still set means an earlier save has not been cleared, so repeated taps
            // start no second thread.
            if (owner.worker != null) {
                return;
            }

            owner.worker = new NamedThread("sharetoother", owner.saveTask);
            owner.worker.start();
        } finally {
            owner.lock.unlock();
        }
    }
}
