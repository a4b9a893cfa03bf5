package com.lorsalix.accountbox.Act;

import android.widget.NumberPicker;

/**
 * Keeps the minute picker's range valid for the chosen hours.
 */
class DurationPickerListener implements NumberPicker.OnValueChangeListener
{
    final ShareManagerUserEditAct activity;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    DurationPickerListener(ShareManagerUserEditAct paramShareManagerUserEditAct, NumberPicker paramNumberPicker1, NumberPicker paramNumberPicker2) {
        this.activity = paramShareManagerUserEditAct;
        this.hourPicker = paramNumberPicker1;
        this.minutePicker = paramNumberPicker2;
    }

    @Override
    public void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2) {
        // With zero hours the duration must be at least 15 minutes
        if ((paramInt2 == 0) && (this.hourPicker.getValue() == 0)) {
            this.minutePicker.setMinValue(15);
            this.minutePicker.setMaxValue(59);
        } else {
            this.minutePicker.setMinValue(0);
            this.minutePicker.setMaxValue(59);
        }
    }
}
