/*
 * Turns the day, hour and minute picker values into durationMillis on the editing activity,
 * updates the by-minute label, makes that option the confirmed one and closes the dialog.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.NumberPicker;

import com.lorsalix.accountbox.R;

class DurationConfirmListener implements View.OnClickListener {
    final ShareManagerUserEditAct owner;
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;

    DurationConfirmListener(ShareManagerUserEditAct owner, NumberPicker dayPicker, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.owner = owner;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public void onClick(View view) {
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue();

        // Example: 1 day, 2 hours and 30 minutes is 1440+120+30 = 1590 minutes; times 60000 this
        // gives 95,400,000 ms.
        owner.durationMillis = (day*24*60 + hour*60 + minute)*60*1000;
        String str = owner.getString(R.string.byminute) + "（"
                + owner.getString(R.string.many_hour_minute, day, hour, minute) + "）";
        owner.textByMinute.setText(str);
        // Storing the id makes this the choice that DurationCancelListener restores later.
        owner.timeCheckedId = owner.radioByMinute.getId();
        owner.timeGroup.check(owner.timeCheckedId);
        owner.timeDialog.cancel();
    }
}
