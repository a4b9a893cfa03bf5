package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.accountbox.Midware.StatStore;

final class ShowFavoriteClickListener implements View.OnClickListener
{
    final MainAct activity;
    final PopupWindow popup;

    ShowFavoriteClickListener( MainAct activity, PopupWindow popup )
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view)
    {
        StatStore.getInstance().recordEvent( "UI.Click.MainAct.ShowFavorite" );
        // checkNotSyncing is checked first; the filter only changes when it returns true, and
        // otherwise the popup stays open.
        if ( activity.checkNotSyncing() )
        {
            // Switches the filter mode between modeFavorite and modeNormal, then reloads with no search keyword.
            if ( activity.filterMode == activity.modeFavorite )
            {
                activity.filterMode = activity.modeNormal;
                activity.loadRecords( null );
            }
            else
            {
                activity.filterMode = activity.modeFavorite;
                activity.loadRecords( null );
            }
            popup.dismiss();
        }
    }
}
