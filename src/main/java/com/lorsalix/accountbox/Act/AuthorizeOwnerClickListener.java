/*
 * Handles a popup menu click that opens the owner authorization screen for a result with request
 * code 4, logging a stat event before the launch is gated on the activity's checkNotSyncing.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.accountbox.Midware.StatStore;

final class AuthorizeOwnerClickListener implements View.OnClickListener
{
    final MainAct activity;
    final PopupWindow popup;

    AuthorizeOwnerClickListener(MainAct activity, PopupWindow popup)
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick( View view )
    {
        StatStore.getInstance().recordEvent( "UI.Click.MainAct.AuthorizeOwner" );
        // The screen opens only when checkNotSyncing returns true.
        if ( activity.checkNotSyncing() )
        {
            // When checkNotSyncing returns false the popup stays open and only the stat event has
            // been recorded.
            popup.dismiss();
            Intent intent = new Intent( activity, AuthorizeOwnerAct.class );
            activity.startActivityForResult( intent, 4 );
        }
    }
}
