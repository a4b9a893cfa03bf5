/*
 * Keeps MainAct's back stack in step with the navigation drawer by removing the drawer entry that
 * NavigationClickListener pushed, whenever the drawer closes.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

final class DrawerCloseListener implements android.support.v4.widget.DrawerLayout.DrawerListener
{
    final MainAct activity;

    DrawerCloseListener( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
    }

    /**
     * Pops only when the top entry is stateDrawer, so any other state on top is left alone;
     * isEmpty is checked first so peek never runs on an empty stack.
     */
    @Override
    public void onDrawerClosed(View drawerView)
    {
        // drawer closed: drop the navigation entry from the back stack
        if ( !activity.backStack.isEmpty() && (Integer)activity.backStack.peek() == activity.stateDrawer )
            activity.backStack.pop();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }
}
