/*
 * A Task that sets the authorize screen's tips text to describe the current key-exchange step.
 * SWAP_KEY and SWAP_DATA each get their own hint string, and any other KeyStep leaves the text as
 * it was. The activity is reached through transfer.runnable.activity, the same path
 * AuthorizeResultTask uses.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.R;

class SwapKeyHintTask extends com.lorsalix.accountbox.Common.Task {

    final com.lorsalix.accountbox.Midware.KeyStep step;
    final AuthTransferListener     transfer;

    SwapKeyHintTask(AuthTransferListener transferIn, com.lorsalix.accountbox.Midware.KeyStep stepIn) {
        transfer = transferIn;
        step = stepIn;
    }

    @Override
    public void execute() {
        switch (step) {
            case SWAP_KEY:
                transfer.runnable.activity.tipsText.setText(R.string.swap_comm_key);
                break;
            case SWAP_DATA:
                transfer.runnable.activity.tipsText.setText(R.string.swap_data_key);
                break;
            default:
                break;
        }
    }
}
