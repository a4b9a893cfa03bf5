package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

final class ImageSearchClickListener implements View.OnClickListener
{
    final MainAct activity;

    ImageSearchClickListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        StatStore.getInstance().recordEvent( "UI.Click.MainAct.ImageSearch" );
        // Search opens only when checkNotSyncing returns true and search is not already shown;
        // the search entry lets back close it.
        if ( activity.checkNotSyncing() && !activity.isSearchVisible() )
        {
            activity.backStack.push( activity.stateSearch );
            activity.animateSearch( true );
        }
    }
}
