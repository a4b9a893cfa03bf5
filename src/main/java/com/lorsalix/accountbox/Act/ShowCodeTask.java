/*
 * Puts the code received from the transfer protocol into codeEdit, where the copy and send buttons
 * read it, and switches the tips text to a waiting message.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.R;

class ShowCodeTask extends Task {
    final AuthTransferListener transfer;
    final String code;

    ShowCodeTask(AuthTransferListener transfer, String code) {
        this.transfer = transfer;
        this.code = code;
    }

    @Override
    public void execute() {
        transfer.runnable.activity.codeEdit.setText(code);
        transfer.runnable.activity.tipsText.setText(R.string.author_wait_connect);
    }
}
