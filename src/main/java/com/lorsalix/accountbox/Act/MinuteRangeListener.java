/*
 * Same rule as HourRangeListener, with the hour picker as the other value. When this listener's
 * picker moves to 0 while the hour picker reads 0, minutes become 15–59; otherwise they are 0–59.
 */
package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

class MinuteRangeListener implements NumberPicker.OnValueChangeListener {
    final ShareEnjoyGroupEditAct owner;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    MinuteRangeListener(ShareEnjoyGroupEditAct owner, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Example: with day 0 and hour 0, the minimum is 15 minutes. With day 1 and hour 0,
        // minutes may be 0.
        if (newVal == 0 && hourPicker.getValue() == 0) {
            minutePicker.setMinValue(15);
            minutePicker.setMaxValue(59);
        } else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
        }
    }
}
