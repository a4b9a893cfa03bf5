package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the import button only while the pasted text holds more than blanks.
 */
class ShareUnAccTextWatcher implements TextWatcher {
    final ShareUnAccAct activity;

    ShareUnAccTextWatcher(ShareUnAccAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.layLeadIn.setEnabled(s.toString().trim().length() > 0);
    }
}
