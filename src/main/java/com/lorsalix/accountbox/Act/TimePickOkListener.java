/*
 * OK button of the duration picker. It turns days, hours and minutes into a millisecond limit on
 * the owner, shows the value beside the by-minute option and selects that option.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.NumberPicker;

import com.lorsalix.accountbox.R;

class TimePickOkListener implements View.OnClickListener {
    final ShareEnjoyGroupEditAct owner;
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    TimePickOkListener(ShareEnjoyGroupEditAct owner, NumberPicker dayPicker, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onClick(View v) {
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue();

        // Total minutes times 60,000. For 1 day, 2 hours and 30 minutes: 1440 + 120 + 30 = 1590
        // minutes, giving 95,400,000 ms. The product is int arithmetic, exact up to 35,791
        // minutes.
        owner.limitTime = ((day * 24 * 60) + (hour * 60) + minute) * 60 * 1000;
        String time = owner.getString(R.string.byminute) + "（" + owner.getString(R.string.many_hour_minute, day, hour, minute) + "）";
        owner.byMinuteText.setText(time);
        // checkedId records the confirmed option so TimePickCancelListener can restore it later.
        owner.checkedId = owner.byMinuteRadio.getId();
        owner.timeGroup.check(owner.checkedId);
        owner.minuteDialog.cancel();
    }
}
