/*
 * Handles the dialog's update button: records a click event, then asks SelfUpdater to open the
 * system installer for the apk path stored in the result task's UpdateInfo.
 */
package com.lorsalix.accountbox.Midware;

import android.content.DialogInterface;
import android.util.Log;

class InstallClickListener implements DialogInterface.OnClickListener
{
    final UpdateResultTask task;

    InstallClickListener(UpdateResultTask task)
    {
        this.task = task;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        StatStore.getInstance().recordEvent("UI.Click.SelfUpdate.UpdateDone");
        // A missing file or a failed installer start is only logged.
        try
        {
            SelfUpdater.installApk(task.thread.context,task.info.apkPath);
        }
        catch (Exception e)
        {
            Log.e("SelfUpdate", "Notify install apk cause exception!");
        }
    }

}
