/*
 * Lets a view be dragged across the screen after a long press. While the shared busy flag is set,
 * each move lays the view out centred on the finger and clamps it inside maxWidth by maxHeight.
 * Releasing clears the flag, after which touches are not consumed, so normal clicks work.
 */
package com.lorsalix.accountbox.Act;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

class DragTouchListener implements View.OnTouchListener {
    final MainAct activity;
    final AtomicBoolean busyFlag;
    int  lastRawX, lastRawY;
    final int maxWidth, maxHeight;

    DragTouchListener( MainAct activity, AtomicBoolean busyFlag, int maxWidth, int maxHeight ) {
        this.activity   = activity;
        this.busyFlag   = busyFlag;
        this.maxWidth   = maxWidth;
        this.maxHeight  = maxHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With the flag clear the event is not consumed, so the view's own click handling runs.
        if( busyFlag.get() == false ) {
            // return false才能保证站点击事件
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
            } break;
            case MotionEvent.ACTION_MOVE: {
                int dx  = (int) event.getRawX() - lastRawX;
                int dy  = (int) event.getRawY() - lastRawY;

                // The view is centred on the raw touch point, e.g. a 100 px wide view touched at
                // raw x 30 gives left -20 and right 80, which the next check moves to 0 and 100.
                int left    = (int) event.getRawX() - v.getWidth() / 2;
                int bottom  = (int) event.getRawY() + v.getHeight() / 2;
                int right   = (int) event.getRawX() + v.getWidth() / 2;
                int top     = (int) event.getRawY() - v.getHeight() / 2;

                if( left < 0 ) {
                    left    = 0;
                    right   = 0 + v.getWidth();
                }
                if( top < 0 ) {
                    top     = 0;
                    bottom  = 0 + v.getHeight();
                }
                // Right and bottom are clamped after left and top, so a view larger than the
                // bounds ends up aligned to the far edge.
                if( right > maxWidth ) {
                    right   = maxWidth;
                    left    = maxWidth - v.getWidth();
                }
                if( bottom > maxHeight ) {
                    bottom  = maxHeight;
                    top     = maxHeight - v.getHeight();
                }

                v.layout( left, top, right, bottom );

                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                //在当前的位置画图
                v.postInvalidate();
            } break;

            // Returning false on release lets the view also handle the up event itself.
            case MotionEvent.ACTION_UP: {
                busyFlag.set(false);
            } return false;
        }
        return true;
    }
}
