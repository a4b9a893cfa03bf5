/*
 * Copies the authorization code from codeEdit to the clipboard as plain text labelled "text" and
 * confirms with a toast. An empty field copies nothing and shows no toast, though the click is
 * always logged.
 */
package com.lorsalix.accountbox.Act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class CopyCodeListener implements View.OnClickListener {
    final AuthorizeOwnerAct activity;

    CopyCodeListener(AuthorizeOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.Copy");
        if (activity.codeEdit.length() > 0) {
            ClipData clip = ClipData.newPlainText("text", activity.codeEdit.getText());
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(clip);
            AppUtils.showToast(activity, R.string.copy_alread);
        }
    }
}
