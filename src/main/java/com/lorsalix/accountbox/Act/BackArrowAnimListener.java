/*
 * Finishes a nav button animation by swapping the icon to the back arrow and hiding the
 * new-message badge, the counterpart of NavShowAnimListener's menu icon.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.animation.Animation;

import com.lorsalix.accountbox.R;

final class BackArrowAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    BackArrowAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        // The icon changes only at the end, so the old icon stays in place while the animation
        // runs.
        activity.navButton.setImageResource( R.drawable.vct_arrow_back );
        activity.newBadge.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
