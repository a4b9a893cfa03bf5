/*
 * Runs checkAndDownload off the calling thread, then wraps the status and filled UpdateInfo in an
 * UpdateResultTask and posts it to the handler, so the result is shown on the handler's thread.
 */
package com.lorsalix.accountbox.Midware;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

class UpdateThread extends Thread
{
    final Context  context;
    final SelfUpdater updater;
    final boolean showResultToast;
    final Handler handler;

    UpdateThread(SelfUpdater updater, String name, Context context, boolean showResultToast, Handler handler)
    {
        super(name);
        this.updater           = updater;
        this.context           = context;
        this.showResultToast   = showResultToast;
        this.handler           = handler;
    }

    @Override
    public void run()
    {
        UpdateInfo updateInfo = new UpdateInfo(this.updater);
        UpdateStatus result = this.updater.checkAndDownload(this.context, updateInfo);
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = new UpdateResultTask(this, result, updateInfo);
        this.handler.sendMessage(msg);
    }
}
