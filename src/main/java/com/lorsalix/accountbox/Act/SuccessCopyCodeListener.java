/*
 * Copies the code shown in the activity's codeText to the clipboard as plain text and confirms
 * with a toast. The click is recorded in StatStore before the length check, so a tap is counted
 * even when the field is empty and nothing is copied.
 */
package com.lorsalix.accountbox.Act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class SuccessCopyCodeListener implements View.OnClickListener
{
    ShareEnjoyOwnerSuccessAct activity;

    SuccessCopyCodeListener(ShareEnjoyOwnerSuccessAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.Copy");
        if (activity.codeText.length() > 0) {
            // The "text" argument is the clip's label, a description of the clip, not part of the
            // pasted content.
            ClipData clipData = ClipData.newPlainText("text", activity.codeText.getText().toString());
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(clipData);
            AppUtils.showToast(activity, R.string.copy_alread);
        }
    }
}
