/*
 * Click handler that makes a tap act as the share screen's back key; it forwards to onBackPressed
 * instead of calling the parent handler.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.ExitOnClickListener;

class ShareEnjoyBackListener extends ExitOnClickListener {

    final ShareEnjoyAct act;

    ShareEnjoyBackListener(ShareEnjoyAct act, BaseAct baseAct, int enterAnim, int exitAnim) {
        super(baseAct,enterAnim,exitAnim);
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.onBackPressed();
    }
}
