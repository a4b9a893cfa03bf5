/*
 * Keypad key that passes its fixed digit to the activity's input routine on every click.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class PwdDigitClickListener implements View.OnClickListener {

    final PwdAct activity;
    /**
     * Bound once at construction, one listener per key.
     */
    final int digit;

    PwdDigitClickListener(PwdAct activity, int digit) {
        this.activity = activity;
        this.digit = digit;
    }

    @Override
    public void onClick(View view) {
        this.activity.inputDigit(this.digit);
    }
}
