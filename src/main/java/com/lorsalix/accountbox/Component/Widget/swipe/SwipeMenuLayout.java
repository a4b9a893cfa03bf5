/*
 * Puts the content view and a row of image buttons in one FrameLayout and moves both by
 * translationX instead of scrolling. offset, the visible menu width, is the only position state;
 * scrollMenu clamps it and places both views. onInterceptTouchEvent records the down point and
 * takes over the gesture once startDrag sees a mainly sideways move past the touch slop.
 * onTouchEvent then follows the finger and, on release, snaps the menu fully open or shut. Only
 * the right-hand menu reaches this class.
 */
package com.lorsalix.accountbox.Component.Widget.swipe;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsalix.accountbox.R;

/**
 * A row with a right-hand menu behind it: dragging the row to the left reveals the menu, dragging
 * it back or closeMenu hides it, and a tap on a menu item goes to the SwipeMenuItemClickListener.
 */
public class SwipeMenuLayout extends FrameLayout implements SwipeMenuBridge {
    public static final int RIGHT_DIRECTION = -1;

    /**
     * Set by SwipeMenuAdapter right after construction; menu clicks read its position at click
     * time.
     */
    RecyclerView.ViewHolder holder;
    private final View contentView;
    private final LinearLayout menuView;
    /**
     * Sum of the item widths, and so the furthest the row can slide; it stays 0 for an empty menu,
     * which blocks any drag.
     */
    private int menuWidth;
    private int offset;
    /**
     * Value of offset at the last down event; moves are measured from it, so a drag can start from
     * an open menu.
     */
    private int startOffset;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu rightMenu, final SwipeMenuItemClickListener listener) {
        super(context);
        setId(R.id.lay_swipe);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        menuView = new LinearLayout(context);
        for (int i = 0; i < rightMenu.items.size(); i++) {
            SwipeMenuItem item = rightMenu.items.get(i);
            ImageView button = new ImageView(context);
            // For example, colour 0xFF2196F3 with alpha 128 gives 0x802196F3.
            button.setBackgroundColor(Color.argb(item.alpha, Color.red(item.backgroundColor), Color.green(item.backgroundColor), Color.blue(item.backgroundColor)));
            button.setImageResource(item.image);
            button.setColorFilter(item.imageColor);
            button.setScaleType(ImageView.ScaleType.CENTER);
            // A final copy per button, so each one reports its own index.
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(SwipeMenuLayout.this, holder.getAdapterPosition(), menuPosition, RIGHT_DIRECTION);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, item.height));
            menuWidth += item.width;
        }

        this.contentView = contentView;
        addView(contentView);
        // Added after the content, so it is drawn on top, pinned to the end edge.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // Starts closed, with the menu shifted its whole width past the right edge.
        scrollMenu(0);
    }

    /** Shows the given width of the menu, from 0 (closed) to its whole width (open). */
    private void scrollMenu(int width) {
        // With menuWidth 300, a request of 420 becomes 300 and -50 becomes 0; at 120 the content
        // shifts 120 left and the menu sits 180 right of its resting place.
        offset = Math.max(0, Math.min(menuWidth, width));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(menuWidth - offset);
    }

    @Override
    public void closeMenu() {
        scrollMenu(0);
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // For example, dx 30 and dy 10 with a slop of 16 start a drag, but dx 30 and dy 40 do not.
        if (menuWidth == 0 || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
            return false;
        }
        dragging = true;
        // Stops the parent list from claiming the gesture as a vertical scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The row stops acting as pressed, so the drag ends in no click.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The down is also recorded here because a child may consume it, and then onTouchEvent
            // would never see it.
            startOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                super.onTouchEvent(ev);
                // Returns true so the later moves and the up come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    // Moving the finger left increases the offset; from startOffset 0, a finger
                    // that went down at x 400 and is now at 250 shows 150 pixels.
                    scrollMenu(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps to the nearer end: with menuWidth 300, a release at 160 opens the menu
                    // and a release at 150 closes it.
                    scrollMenu(offset > menuWidth / 2 ? menuWidth : 0);
                    return true;
                }
                if (offset > 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on the row while its menu is open closes the menu.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    // Sent as a cancel so the base view clears its pressed state and fires no
                    // click.
                    super.onTouchEvent(ev);
                    closeMenu();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
