/*
 * Updates the feedback screen's remaining-length label on every edit, writing the count into the
 * caller's format string.
 */
package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class FeedbackTextWatcher implements TextWatcher {
    FeedbackTextWatcher(FeedbackAct act, EditText editText, TextView textView, String format) {
        this.act        = act;
        this.editText   = editText;
        this.textView   = textView;
        this.format     = format;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String   text    = editText.getText().toString();
        // remaining length out of 120 units, shown in two-unit characters
        int     len     = (120 - act.getByteLength(text) + 1) / 2;
        textView.setText(String.format( format, len ));
    }

    @Override
    public void afterTextChanged(Editable s) {}

    private FeedbackAct act;
    private TextView    textView;
    private EditText    editText;
    String              format;
}
