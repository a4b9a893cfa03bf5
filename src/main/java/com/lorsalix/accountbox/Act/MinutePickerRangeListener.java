/*
 * Keeps the minute picker from allowing a zero-length duration by raising its minimum when the
 * other values are zero.
 */
package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

class MinutePickerRangeListener implements NumberPicker.OnValueChangeListener {
    final ShareManagerUserEditAct owner;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    MinutePickerRangeListener(ShareManagerUserEditAct owner, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // With both other values at zero, at least 15 minutes must be chosen
        if( newVal == 0 && hourPicker.getValue() == 0 ) {
            minutePicker.setMinValue(15);
            minutePicker.setMaxValue(59);
        }
        else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
        }
    }
}
