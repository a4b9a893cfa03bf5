/*
 * Backspace for the keypad: clears the last filled digit box and its stored digit, and decrements
 * the filled count.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class PwdDeleteClickListener implements View.OnClickListener {

    final PwdAct activity;

    PwdDeleteClickListener(PwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing entered the click is ignored, so the index filledCount - 1 never reaches
        // -1.
        if (activity.filledCount == 0) {
            return;
        }
        activity.digitBoxes[activity.filledCount - 1].setText("");
        activity.digits[activity.filledCount - 1] = null;
        activity.filledCount--;
    }
}
