package com.lorsalix.accountbox.Component.Widget.swipe.touch;

import android.support.v7.widget.fg;

/**
 * Told about each swiped view holder together with the direction value.
 */
public interface OnItemSwipedListener {
    void onViewSwiped(fg viewHolder, int i);
}
