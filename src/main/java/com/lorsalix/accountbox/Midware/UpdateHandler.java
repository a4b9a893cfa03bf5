/*
 * Runs UpdateTask objects posted to it on the handler's thread and ignores messages whose obj is
 * anything else, including null.
 */
package com.lorsalix.accountbox.Midware;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
    final SelfUpdater updater;

    UpdateHandler(SelfUpdater updater)
    {
        this.updater = updater;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        if (msg.obj == null || !UpdateTask.class.isInstance(msg.obj))
            return;

        UpdateTask task = (UpdateTask) msg.obj;
        task.execute();
    }
}
