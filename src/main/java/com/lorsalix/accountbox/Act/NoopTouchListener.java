/*
 * Touch listener that returns false, so events are not consumed and go on to the view's normal
 * handling.
 */
package com.lorsalix.accountbox.Act;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener
{
    final MainAct activity;

    NoopTouchListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        return false;
    }
}
