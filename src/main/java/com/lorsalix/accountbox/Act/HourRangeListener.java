package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

/**
 * Same rule as MinuteRangeListener, attached to the other picker, so whichever picker changes, a
 * zero total is ruled out.
 */
class HourRangeListener implements NumberPicker.OnValueChangeListener {
    final ShareEnjoyGroupEditAct owner;
    final NumberPicker otherPicker;
    final NumberPicker minutePicker;

    HourRangeListener(ShareEnjoyGroupEditAct owner, NumberPicker otherPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.otherPicker = otherPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (newVal == 0 && otherPicker.getValue() == 0) {
            minutePicker.setMinValue(15);
            minutePicker.setMaxValue(59);
        } else {
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
        }
    }
}
