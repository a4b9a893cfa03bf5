package com.lorsalix.accountbox.Act;

import android.view.MotionEvent;
import android.view.View;

final class AuthorizeNoopTouchListener implements View.OnTouchListener
{
    final MainAct activity;

    AuthorizeNoopTouchListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Returns false so the event still passes on to normal handling.
        return false;
    }
}
