package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;

/**
 * Handles the time-limit radio buttons.
 */
class TimeRadioClickListener implements View.OnClickListener {
    final ShareEnjoyGroupEditAct owner;

    TimeRadioClickListener(ShareEnjoyGroupEditAct owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.timeGroup.getCheckedRadioButtonId();
        switch (v.getId()) {
            case R.id.radio_notlimit:
                // A limitTime of 0 means no time limit; SaveGroupRunnable adds nothing to it in
                // that case.
                owner.limitTime = 0;
                break;
            case R.id.radio_bymunite:
                // The by-minute option opens the picker through showTimePicker; the limit is only
                // set once the picker is confirmed.
                owner.showTimePicker();
                break;
        }
    }
}
