/*
 * Long-press handler that copies a string fixed at construction to the system clipboard and
 * confirms the copy with a toast.
 */
package com.lorsalix.accountbox.Act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

/**
 * 复制长按事件监听器
 */

class CopyLongClickListener implements View.OnLongClickListener {

    private String      text;
    private PreViewAct  activity;

    public CopyLongClickListener(PreViewAct activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        // "text" is only the clip's description label. The copied content is the string given to
        // the constructor.
        ClipData clip = ClipData.newPlainText("text", text);
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);

        AppUtils.showToast(activity, R.string.copy_alread);

        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view can still run.
        return false;
    }
}
