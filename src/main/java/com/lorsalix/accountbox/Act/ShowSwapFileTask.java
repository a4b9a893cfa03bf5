/*
 * Sets the tips text for the start of the transfer; AuthTransferListener posts this task when the
 * protocol calls onBegin.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowSwapFileTask extends Task {
    final AuthTransferListener transfer;

    ShowSwapFileTask(AuthTransferListener transfer) {
        this.transfer = transfer;
    }

    @Override
    public void execute() {
        transfer.runnable.activity.tipsText.setText(R.string.gen_swap_file);
    }
}
