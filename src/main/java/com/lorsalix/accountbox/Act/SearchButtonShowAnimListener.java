package com.lorsalix.accountbox.Act;

import android.view.View;
import android.view.animation.Animation;

final class SearchButtonShowAnimListener implements Animation.AnimationListener
{
    final MainAct activity;

    SearchButtonShowAnimListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        // At the end of the show animation the search button is back in the toolbar.
        activity.searchButton.setVisibility( View.VISIBLE );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        activity.searchButton.setVisibility( View.VISIBLE );
    }
}
