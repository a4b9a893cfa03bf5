/*
 * UI step run after a feedback submission succeeds: turns the send button into a disabled done
 * label and shows a confirmation toast.
 */
package com.lorsalix.accountbox.Act;

import android.widget.Button;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class FeedbackDoneTask extends Task
{
    final FeedbackSubmitTask task;

    FeedbackDoneTask( FeedbackSubmitTask task )
    {
        this.task = task;
    }

    @Override
    public void execute()
    {
        Button btnSend = (Button)task.act.findViewById( R.id.btn_send );
        btnSend.setText( task.act.getResources().getString( R.string.feedback_done ) );
        // Disabled so the same feedback cannot be sent again from this screen.
        btnSend.setEnabled( false );
        AppUtils.showToast( task.act, task.act.getString( R.string.toast_feedback_commit ) );
    }
}
