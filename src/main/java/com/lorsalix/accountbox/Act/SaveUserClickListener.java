package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.NamedThread;

/**
 * Save button of the user edit screen: under activity.stateLock it starts activity.saveTask on a
 * thread named edituser and keeps that thread in activity.worker.
 */
class SaveUserClickListener implements View.OnClickListener
{
    final ShareManagerUserEditAct activity;

    SaveUserClickListener(ShareManagerUserEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.stateLock.lock();
        try {
            // Only one save may run at a time
            if (this.activity.worker != null) {
                return;
            }
            this.activity.worker = new NamedThread("edituser", this.activity.saveTask);
            this.activity.worker.start();
        } finally {
            this.activity.stateLock.unlock();
        }
    }
}
