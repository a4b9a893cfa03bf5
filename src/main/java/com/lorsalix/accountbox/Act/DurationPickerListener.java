/*
 * Keeps the minute picker's range in step with the other duration pickers on the user edit screen,
 * so a limited duration can't fall below 15 minutes.
 */
package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

class DurationPickerListener implements NumberPicker.OnValueChangeListener
{
    final ShareManagerUserEditAct activity;
    final NumberPicker dayPicker;
    final NumberPicker minutePicker;

    DurationPickerListener(ShareManagerUserEditAct activity, NumberPicker dayPicker, NumberPicker minutePicker) {
        this.activity = activity;
        this.dayPicker = dayPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // With zero days and zero hours the duration must be at least 15 minutes
        if ((newVal == 0) && (this.dayPicker.getValue() == 0)) {
            // Raising the minimum to 15 also lifts a shown minute value below it, for example 5
            // becomes 15, because NumberPicker keeps its value inside the range; the else branch
            // restores the full 0 to 59 range.
            this.minutePicker.setMinValue(15);
            this.minutePicker.setMaxValue(59);
        } else {
            this.minutePicker.setMinValue(0);
            this.minutePicker.setMaxValue(59);
        }
    }
}
