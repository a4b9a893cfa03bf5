package com.lorsalix.accountbox.Act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.accountbox.R;

/**
 * Same behaviour as CopyContactSpan, kept as a separate span class.
 */
class CopyContactLinkSpan extends ClickableSpan {
    CopyContactLinkSpan(FeedbackAct act, String contact) {
        this.act        = act;
        this.contact    = contact;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(act, act.getResources().getString(R.string.feedback_contact_copied), Toast.LENGTH_SHORT).show();
        // Redraws the view so that the span's pressed state is cleared.
        view.invalidate();

        ClipboardManager    clipboardManager    = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Label "contact"; only the plain text is copied.
        ClipData            clipData            = ClipData.newPlainText("contact", contact);
        clipboardManager.setPrimaryClip(clipData);
    }

    FeedbackAct act;
    String      contact;
}
