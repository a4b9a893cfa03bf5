/*
 * Task posted by FeedbackSubmitTask after a non-empty reply; running it finishes the FeedbackAct
 * that started the submission.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;

class FeedbackSuccessAction extends Task {
    FeedbackSuccessAction(FeedbackSubmitTask task) {
        super();
        this.task   = task;
    }

    @Override
    public void execute() {
        task.act.finish();
    }

    private FeedbackSubmitTask  task;
}
