/*
 * Saves the edited record on click. It closes the screen with RESULT_OK on success and shows a
 * toast on failure.
 */
package com.lorsalix.accountbox.Act;

import android.app.Activity;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.EntryType;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

/**
 * 保存点击监听器
 */
class SaveClickListener implements View.OnClickListener {
    final EditAct editAct;

    SaveClickListener(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.Save");
        // The check reads records.get(0), so records must not be empty; a blank value is refused
        // only when that first entry is a TITLE.
        if (editAct.record.records.get(0).type == EntryType.TITLE && AppUtils.isBlank(editAct.record.records.get(0).value)) {
            AppUtils.showToast(editAct, R.string.title_cannot_empty);
            return;
        }
        // saveRecord reports success as a boolean, and only then does the activity finish.
        if(editAct.saveRecord()) {
            editAct.setResult(Activity.RESULT_OK);
            editAct.finish();
            editAct.animateFinish(false);
        } else {
            AppUtils.showToast(editAct, R.string.save_failed);
        }
    }
}
