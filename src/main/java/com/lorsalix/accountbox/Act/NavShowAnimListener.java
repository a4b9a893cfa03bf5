/*
 * Sets the nav button's look when its show animation starts, based on MainAct's back stack: the
 * menu icon with a pending-message badge at the top level, or no badge inside a pushed state.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.animation.Animation;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.R;

final class NavShowAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    NavShowAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        if ( activity.backStack.isEmpty() )
        {
            activity.navButton.setImageResource( R.drawable.vct_nav_black );
            activity.newBadge.setVisibility( AppUtils.hasPendingMessage() ? View.VISIBLE : View.GONE );
            // The drawer list is refreshed as the menu icon returns.
            activity.navAdapter.notifyDataSetChanged();
        }
        else
        {
            // Inside a pushed state the icon is left unchanged here; BackArrowAnimListener sets
            // the arrow when its animation ends.
            activity.newBadge.setVisibility( View.GONE );
        }
    }


}
