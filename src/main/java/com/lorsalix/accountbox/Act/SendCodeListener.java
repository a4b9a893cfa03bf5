/*
 * Shares the authorization code through the system chooser as a plain-text ACTION_SEND with a
 * fixed subject and chooser title. An empty code field sends nothing, though the click is still
 * logged.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class SendCodeListener implements View.OnClickListener {
    final AuthorizeOwnerAct activity;

    SendCodeListener(AuthorizeOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.Send");
        if (activity.codeEdit.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, activity.codeEdit.getText().toString());
            intent.putExtra(Intent.EXTRA_SUBJECT, "验证码");
            activity.startActivity(Intent.createChooser(intent, "发送授权码"));
        }
    }
}
