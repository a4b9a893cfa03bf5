package com.lorsalix.accountbox.Component.Widget.swipe;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The divider drawn between the rows of a swipe list; orientation 1 is vertical.
 */
public class SwipeItemDecoration extends DividerItemDecoration {
    public SwipeItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
