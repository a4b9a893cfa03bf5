/*
 * Shows the outcome of one update check on the handler's thread, using the context held by its
 * UpdateThread. SUCCESS always shows a toast and a dialog whose buttons route to
 * CancelClickListener and InstallClickListener; NOTNEED and FAILED show a toast only when
 * showResultToast was requested.
 */
package com.lorsalix.accountbox.Midware;

import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

class UpdateResultTask extends UpdateTask
{
    final UpdateThread thread;
    final UpdateStatus status;
    final UpdateInfo info;

    UpdateResultTask(UpdateThread thread, UpdateStatus status, UpdateInfo info)
    {
        super(thread.updater);
        this.thread = thread;
        this.status = status;
        this.info = info;
    }
    
    
    @Override
    public void execute()
    {
        if (status == UpdateStatus.SUCCESS)
        {
            AppUtils.showToast(thread.context, R.string.toast_selfupdate_found_new_version);

            AlertDialog.Builder alert = new AlertDialog.Builder(thread.context, R.style.dlg_tips);

            // For a forced update the negative button becomes exit and the dialog cannot be
            // dismissed with back or an outside touch, so the user must install or leave.
            alert.setTitle(thread.context.getString(R.string.update_tips)).setMessage(Html.fromHtml(info.notes)).setNegativeButton(info.forceUpdate ? R.string.exit_app : R.string.cancel,new CancelClickListener(this))
                    .setPositiveButton(R.string.update, new InstallClickListener(this)).setCancelable(!info.forceUpdate).create().show();

        }
        else if (status == UpdateStatus.NOTNEED)
        {
            if (thread.showResultToast)
                AppUtils.showToast(thread.context, R.string.toast_selfupdate_current_version_is_newest);
        }
        else if (status == UpdateStatus.FAILED)
        {
            if (thread.showResultToast)
                AppUtils.showToast(thread.context, R.string.network_error);
        }

    }

}
