/*
 * Builds the right-hand swipe menu for record rows: a delete item, then a favourite item, both as
 * tall as the row. The favourite item's look depends on the row's view type.
 * SwipeMenuClickListener treats menu position 0 as delete and any other position as favourite, so
 * the order in which items are added matters.
 */
package com.lorsalix.accountbox.Act;

import android.view.ViewGroup;

import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenu;
import com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuItem;
import com.lorsalix.accountbox.R;

class MainSwipeMenuCreator implements com.lorsalix.accountbox.Component.Widget.swipe.SwipeMenuCreator {

    final MainAct   activity;

    MainSwipeMenuCreator( MainAct activity ) {
        this.activity   = activity;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Rows with view type 0 get no menu items at all.
        if( viewType != 0 ) {
            // The items are as wide as a content row is high, plus 20 pixels, e.g. a height of
            // 120 px gives 140 px.
            int widthPx = activity.getResources().getDimensionPixelSize(R.dimen.height_content) + 20;
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(activity.getResources().getColor(R.color.bg_swipeitem_position1))
                    .setImage(R.drawable.vct_delete_trash)
                    .setImageColor(activity.getResources().getColor(android.R.color.white))
                    .setWidth(widthPx).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            SwipeMenuItem favItem;
            // View type 2 shows an outlined favourite icon; every other non-zero type shows the
            // filled icon tinted with tint_fav, with alpha set to 0.
            if( viewType == 2 ) {
                favItem = new SwipeMenuItem(activity)
                        .setBackgroundColor(activity.getResources().getColor(R.color.bg_swipeitem_position2))
                        .setImage(R.drawable.vct_fav_border)
                        .setImageColor(activity.getResources().getColor(R.color.image_fliter_hasbg))
                        .setWidth(widthPx).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                favItem = new SwipeMenuItem(activity)
                        .setBackgroundColor(activity.getResources().getColor(R.color.bg_swipeitem_position2))
                        .setAlpha(0)
                        .setImage(R.drawable.vct_fav)
                        .setImageColor(activity.getResources().getColor(R.color.tint_fav))
                        .setWidth(widthPx).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // Delete is added first so it arrives as menu position 0 in the click listener;
            // swapping these lines would swap the actions.
            rightMenu.addMenuItem(deleteItem);
            rightMenu.addMenuItem(favItem);
        }
    }
}
