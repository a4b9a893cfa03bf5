/*
 * Sets the tips text to match a KeyOperation step, reaching the activity through the callback's
 * runnable. GEN_KEY, SWAP_DATA and GET_OWNER_KEY each have their own string; any other value
 * leaves the current text unchanged.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Common.Task;
import com.lorsalix.accountbox.Midware.KeyOperation;
import com.lorsalix.accountbox.R;

class SetKeyTypeTextTask extends Task {
    final ShareTaskCallback callback;
    final KeyOperation keyType;

    SetKeyTypeTextTask(ShareTaskCallback callback, KeyOperation keyType) {
        this.callback = callback;
        this.keyType = keyType;
    }

    @Override
    public void execute() {
        switch (keyType) {
            case GEN_KEY:
                callback.runnable.activity.tipsText.setText(R.string.gen_comm_key);
                break;
            case SWAP_DATA:
                callback.runnable.activity.tipsText.setText(R.string.swap_comm_key);
                break;
            case GET_OWNER_KEY:
                callback.runnable.activity.tipsText.setText(R.string.get_data_key);
                break;
            default:
                break;
        }
    }
}
