/*
 * A RecyclerView that hands its swipe-menu creator and item-click listener to a SwipeMenuAdapter
 * when the adapter is set. It forwards long-press-drag and move-listener settings to the
 * SwipeTouchCallback it builds and attaches in its constructor. The two menu setters only store
 * values, so they reach an adapter only if they are called before setAdapter.
 */
package com.lorsalix.accountbox.Component.Widget.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorsalix.accountbox.Component.Widget.swipe.touch.OnItemActionListener;
import com.lorsalix.accountbox.Component.Widget.swipe.touch.SwipeTouchCallback;

/**
 * RecyclerView whose SwipeMenuAdapter rows open a swipe menu, with drag and swipe through the
 * SwipeTouchCallback attached to it.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeTouchCallback touchCallback;
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener listener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each view gets its own callback, attached here so that the drag settings below can be
        // forwarded at any point afterwards.
        touchCallback = new SwipeTouchCallback();
        touchCallback.attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        touchCallback.setLongPressDragEnabled(enabled);
    }

    public void setOnItemMoveListener(OnItemActionListener listener) {
        touchCallback.setActionListener(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters of other types get neither value and pass straight to the base class.
        if (adapter instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter) adapter).creator = creator;
            ((SwipeMenuAdapter) adapter).listener = listener;
        }
        super.setAdapter(adapter);
    }
}
