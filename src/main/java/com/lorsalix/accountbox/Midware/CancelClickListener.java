/*
 * Handles the dialog's negative button: for an optional update it only records a cancel event; for
 * a forced update it records an exit event and then closes every screen through AppUtils.
 */
package com.lorsalix.accountbox.Midware;

import android.content.DialogInterface;

import com.lorsalix.accountbox.Common.AppUtils;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final UpdateResultTask task;
    
    CancelClickListener(UpdateResultTask task)
    {
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (!task.info.forceUpdate)
        {
            StatStore.getInstance().recordEvent("UI.Click.SelfUpdate.UpdateCancel");
        }
        else
        {
            StatStore.getInstance().recordEvent("UI.Click.SelfUpdate.Exitapp");
            AppUtils.closeAllScreens();
        }
    }

}
