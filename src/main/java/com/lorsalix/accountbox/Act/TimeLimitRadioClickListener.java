/*
 * Radio handler for a shared user's time limit: the not-limit button sets durationMillis to 0, and
 * the by-minute button opens the time picker through the activity.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;

class TimeLimitRadioClickListener implements View.OnClickListener
{
    final ShareManagerUserEditAct activity;

    TimeLimitRadioClickListener(ShareManagerUserEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.timeGroup.getCheckedRadioButtonId();
        switch (view.getId()) {
            case R.id.radio_notlimit:
                this.activity.durationMillis = 0;
                break;

            case R.id.radio_bymunite:
                this.activity.showTimePicker();
                break;
        }
    }
}
