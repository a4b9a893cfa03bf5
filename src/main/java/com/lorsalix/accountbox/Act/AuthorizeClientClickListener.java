/*
 * Handles a popup menu click by logging a stat event, closing the popup and opening the client
 * authorization screen for a result with request code 3.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.accountbox.Midware.StatStore;

final class AuthorizeClientClickListener implements View.OnClickListener
{
    /**
     * The activity that launches the screen and the popup closed on click are both fixed at
     * construction.
     */
    final MainAct activity;
    final PopupWindow popup;

    AuthorizeClientClickListener( MainAct activity, PopupWindow popup )
    {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick( View view )
    {
        StatStore.getInstance().recordEvent( "UI.Click.MainAct.Client" );
        // Unlike the owner screen, this one opens without going through checkNotSyncing.
        popup.dismiss();
        Intent intent = new Intent( activity, AuthorizeClientAct.class );
        activity.startActivityForResult( intent, 3 );
    }
}
