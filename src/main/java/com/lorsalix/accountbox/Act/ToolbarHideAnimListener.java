/*
 * Switches the toolbar into search mode around an animation: at the start the search button stays
 * and the title goes, and at the end the search and more buttons give way to the cancel text.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.animation.Animation;

final class ToolbarHideAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    ToolbarHideAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        activity.searchButton.setVisibility( View.GONE );
        activity.moreButton.setVisibility( View.GONE );
        // SearchCloseAnimListener later hides this cancel text and restores the more button.
        activity.cancelSearchText.setVisibility( View.VISIBLE );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        activity.searchButton.setVisibility( View.VISIBLE );
        activity.titleText.setVisibility( View.GONE );
    }


}
