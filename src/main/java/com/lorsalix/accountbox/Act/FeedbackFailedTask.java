/*
 * UI step run after a feedback submission fails: re-enables the send button with its normal label
 * so the user can try again, and shows a network error toast.
 */
package com.lorsalix.accountbox.Act;

import android.widget.Button;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class FeedbackFailedTask extends Task
{
    final FeedbackSubmitTask task;

    FeedbackFailedTask( FeedbackSubmitTask task )
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        Button btnSend = (Button)task.act.findViewById( R.id.btn_send );
        btnSend.setEnabled( true );
        btnSend.setText( R.string.send );
        AppUtils.showToast( task.act, task.act.getResources().getString( R.string.feedback_internet_exception ) );
    }
}
