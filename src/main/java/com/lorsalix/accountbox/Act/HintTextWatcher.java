/*
 * Updates a field's hint with the display width of the text after each change.
 */
package com.lorsalix.accountbox.Act;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorsalix.accountbox.Common.Cmn;

/**
 * Shows the current display width against the flag length limit of 30 as the field hint.
 */
class HintTextWatcher implements TextWatcher {
    final EditAct act;
    final TextInputLayout hintLayout;

    HintTextWatcher(EditAct act, TextInputLayout hintLayout) {
        this.act = act;
        this.hintLayout = hintLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Past the limit the hint is left untouched and keeps the last value shown; a width of 12
        // shows "12/30".
        if (act.displayWidth(str) <= Cmn.MAX_FLAG_LENGTH) {
            hintLayout.setHint(act.displayWidth(str) + "/30");
        }
    }
}
