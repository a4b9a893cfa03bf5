/*
 * Exposes DefaultSwipeCallback's settings on the ItemTouchHelper itself by forwarding each setter
 * to the callback. The callback reads its fields on every query, so changes apply from its next
 * query without rebuilding the helper.
 */
package com.lorsalix.accountbox.Component.Widget.swipe.touch;

/**
 * ItemTouchHelper that owns one DefaultSwipeCallback and hands it to the superclass, so every setter
 * below reconfigures the same callback the superclass uses.
 */
public class SwipeTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper {

    private DefaultSwipeCallback callback;

    public SwipeTouchCallback() {
        this(new DefaultSwipeCallback());
    }

    /**
     * Taking the callback as a parameter lets one object be both passed to super() and kept in the
     * field, which cannot be assigned before the super call.
     */
    private SwipeTouchCallback(DefaultSwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public OnItemSwipedListener getSwipedListener() {
        return this.callback.getSwipedListener();
    }

    public void setActionListener(OnItemActionListener listener) {
        this.callback.setActionListener(listener);
    }

    public void setFlagProvider(SwipeFlagProvider swipeFlagProvider) {
        this.callback.setFlagProvider(swipeFlagProvider);
    }

    public void setSwipedListener(OnItemSwipedListener swipedListener) {
        this.callback.setSwipedListener(swipedListener);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.callback.setLongPressDragEnabled(enabled);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.callback.setSwipeEnabled(enabled);
    }
}
