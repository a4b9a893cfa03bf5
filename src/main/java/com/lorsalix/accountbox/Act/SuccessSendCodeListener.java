/*
 * Shares the code in codeText through a plain-text ACTION_SEND intent with a fixed subject. As in
 * the copy listener, the click is logged before the empty check, so a tap on an empty field is
 * counted but nothing is sent.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class SuccessSendCodeListener implements View.OnClickListener
{
    ShareEnjoyOwnerSuccessAct activity;

    SuccessSendCodeListener(ShareEnjoyOwnerSuccessAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        StatStore.getInstance().recordEvent("UI.Click.AuthorizeOwnerAct.Send");
        if (activity.codeText.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, activity.codeText.getText().toString());
            intent.putExtra(Intent.EXTRA_SUBJECT, "验证码");
            // createChooser makes the system show its app picker on each share instead of going
            // straight to a default app.
            activity.startActivity(Intent.createChooser(intent, "发送授权码"));

        }
    }
}
