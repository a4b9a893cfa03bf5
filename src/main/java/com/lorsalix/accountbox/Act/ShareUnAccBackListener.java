/*
 * Routes the import screen's back button to ShareUnAccAct.onBackPressed, so a tap behaves like the
 * system back key; the animations go to the ExitOnClickListener parent.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class ShareUnAccBackListener extends ExitOnClickListener {
    final ShareUnAccAct owner;

    ShareUnAccBackListener(ShareUnAccAct owner, BaseAct activity, int enterAnim, int exitAnim) {
        super(activity, enterAnim, exitAnim);
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
