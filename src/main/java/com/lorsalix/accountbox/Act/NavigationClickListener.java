/*
 * Handles the toolbar nav button: at the top level it opens the drawer, and otherwise it unwinds
 * every pushed state at once.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

final class NavigationClickListener implements View.OnClickListener
{
    final MainAct activity;

    NavigationClickListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View view )
    {
        // With an empty back stack the drawer opens and stateDrawer is pushed, which
        // DrawerCloseListener pops again.
        if ( activity.backStack.isEmpty() )
        {
            StatStore.getInstance().recordEvent( "UI.Click.MainAct.Navigation" );

            activity.drawer.openDrawer( activity.drawerView, true );
            activity.backStack.push( activity.stateDrawer );
        }
        else
        {
            StatStore.getInstance().recordEvent( "UI.Click.MainAct.NavigationBack" );

            // Each onBackPressed call must shrink backStack or this loop never ends; one tap thus
            // returns to the top level.
            while ( activity.backStack.size() > 0 )
                activity.onBackPressed();
        }
    }
}
