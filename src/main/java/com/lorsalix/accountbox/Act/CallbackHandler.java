/*
 * Handler that runs the Task carried in a message's obj field on the handler's thread.
 */
package com.lorsalix.accountbox.Act;

import android.os.Handler;
import android.os.Message;

import com.lorsalix.accountbox.Common.Task;

/**
 * 回调Handler，执行消息中携带的回调
 */

class CallbackHandler extends Handler {

    /**
     * Overriding dispatch itself bypasses handleMessage and message callbacks. Messages without a
     * Task are dropped.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.obj != null && msg.obj instanceof Task) {
            ((Task) msg.obj).execute();
        }
    }
}
