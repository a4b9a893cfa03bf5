/*
 * Keeps the duration from being zero or too short. When the picker this listener is attached to
 * moves to 0 while the day picker reads 0, minutes are limited to 15–59; otherwise they are
 * limited to 0–59.
 */
package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

class HourRangeListener implements NumberPicker.OnValueChangeListener {
    final ShareEnjoyGroupEditAct owner;
    final NumberPicker dayPicker;
    final NumberPicker minutePicker;

    HourRangeListener(ShareEnjoyGroupEditAct owner, NumberPicker dayPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.dayPicker = dayPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Example: with day 0 and this picker at 0, the shortest choice is 15 minutes. Moving this
        // picker to 1 lets minutes go back to 0.
        if (newVal == 0 && dayPicker.getValue() == 0) {
            minutePicker.setMinValue(15);
            minutePicker.setMaxValue(59);
        } else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
        }
    }
}
