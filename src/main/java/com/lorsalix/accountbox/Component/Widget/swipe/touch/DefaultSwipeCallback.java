/*
 * Supplies ItemTouchHelper with drag and swipe behaviour for a RecyclerView. getMovementFlags
 * takes directions from a SwipeFlagProvider when one is set, and otherwise from the layout
 * manager. onChildDraw fades a swiped row by how far it has travelled. onSwiped, onMove and
 * onSelectedChanged pass positions and state changes to the listeners. Every setting is a mutable
 * field read on each callback, so setters can be called at any time; long-press drag and swipe
 * both start off, because boolean fields default to false.
 */
package com.lorsalix.accountbox.Component.Widget.swipe.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DefaultSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Receives swipe and move positions; while it is null, swipes go unreported and onMove refuses
     * every move.
     */
    private OnItemActionListener actionListener;
    private boolean longPressDragEnabled;
    /**
     * When non-null, getMovementFlags takes both flag sets from it and skips the layout-based
     * defaults.
     */
    private SwipeFlagProvider flagProvider;
    private OnItemSwipedListener swipedListener;
    private boolean swipeEnabled;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The fade applies only to ACTION_STATE_SWIPE; all other states draw unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha;
            float offset;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // For HORIZONTAL the offset along Y sets the fade, and for VERTICAL the offset along X
                // does. For example, dY of 50 on a 200-pixel-high item gives alpha 0.75.
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    offset = Math.abs(dY);
                    alpha = 1.0f - (offset / viewHolder.itemView.getHeight());
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    offset = Math.abs(dX);
                    alpha = 1.0f - (offset / viewHolder.itemView.getWidth());
                } else {
                    alpha = 1.0f;
                }
            } else {
                // GridLayoutManager extends LinearLayoutManager, so grids take the branch above;
                // only other managers stay fully opaque.
                alpha = 1.0f;
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // Runs after the alpha is set, so the default drawing, which translates the item by dX and
        // dY, still happens for every action state.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        return;

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (this.flagProvider != null) {
            return makeMovementFlags(this.flagProvider.getDragFlags(recyclerView, viewHolder), this.flagProvider.getSwipeFlags(recyclerView, viewHolder));
        }
        int dragFlags;
        int swipeFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked before LinearLayoutManager because a GridLayoutManager is also one; in the other
        // order grids would get list flags. Grids drag in all four directions and swipe sideways.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Lists drag along their scroll axis and swipe across it: a vertical list drags
            // UP|DOWN and swipes LEFT|RIGHT, and a horizontal one does the reverse.
            switch (((LinearLayoutManager) layoutManager).getOrientation()) {
                case LinearLayoutManager.HORIZONTAL:
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    break;
                default:
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    break;
            }
        } else {
            // Any other layout manager gets zero flags, so its items can be neither dragged nor
            // swiped.
            dragFlags = 0;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (this.actionListener != null) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while adapter updates are
            // pending; the listener receives it without a check.
            this.actionListener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setFlagProvider(SwipeFlagProvider flagProvider) {
        this.flagProvider = flagProvider;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The superclass runs first. For ACTION_STATE_IDLE, ItemTouchHelper passes a null
        // viewHolder, and the listener receives it as is.
        super.onSelectedChanged(viewHolder, actionState);
        if (this.swipedListener != null) {
            this.swipedListener.onViewSwiped(viewHolder, actionState);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A move is refused when the two items report different values from getItemViewType(), or when no
        // listener is set, so nothing moves without a listener.
        if (source.getItemViewType() != target.getItemViewType() || this.actionListener == null) {
            return false;
        }
        // A true result tells ItemTouchHelper the move happened, so it goes on to call onMoved;
        // false leaves the item in place.
        return this.actionListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }

    public OnItemSwipedListener getSwipedListener() {
        return this.swipedListener;
    }

    public void setSwipedListener(OnItemSwipedListener swipedListener) {
        this.swipedListener = swipedListener;
    }
}
