/*
 * Starts joining a share after checking the inputs. The code must pass
 * AuthorizeHelper.isLongEnough and the remark must pass act.isRemarkValid; otherwise a toast names
 * the first field that failed.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.R;
import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.AuthorizeHelper;
import com.lorsalix.accountbox.Midware.NamedThread;
import com.lorsalix.accountbox.Midware.StatStore;

class ShareEnjoyStartListener implements View.OnClickListener {

    final ShareEnjoyClientAct act;

    ShareEnjoyStartListener(ShareEnjoyClientAct act) {
        super();
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.ShareEnjoyClientAct.Start");
        if (!AuthorizeHelper.isLongEnough(act.codeEdit.getText().toString())) {
            AppUtils.showToast(act, R.string.code_error);
        } else if (!act.isRemarkValid(act.remarkEdit.getText().toString())) {
            AppUtils.showToast(act, R.string.remark_invaild);
        } else {
            // Each valid tap creates a new named thread that runs the activity's prepared authTask
            // and replaces the reference in act.authThread.
            act.authThread = new NamedThread("shareenjoyclient", act.authTask);
            act.authThread.start();
        }
    }
}
