/*
 * Reorders MainAct's record list when a row is dragged, moving the item one slot at a time and
 * writing both swapped records' new positions to dataManager at each step; swipes are ignored.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Component.Widget.swipe.touch.OnItemActionListener;
import com.lorsalix.accountbox.Midware.ShareItem;
import com.lorsalix.accountbox.Midware.StatStore;

import java.util.Collections;

final class ItemMoveCallback implements OnItemActionListener
{
    final MainAct activity;

    ItemMoveCallback( MainAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void onItemSwiped( int pos )
    {
    }

    @Override
    public boolean onItemMoved( int fromPos, int toPos )
    {
        StatStore.getInstance().recordEvent( "UI.Click.MainAct.Move" );
        // Moving down, from 1 to 3: at i=1 the dragged item gets position 2 and its neighbour 1,
        // then they swap; at i=2 it gets 3 and the next item 2, so each passed item ends one slot
        // higher and position matches list index.
        if ( fromPos < toPos )
        {
            for ( int i = fromPos; i < toPos; i++ )
            {
                ShareItem s1 = activity.recordAdapter.items.get( i ).account;
                s1.position = i + 1;
                s1.positionTime = System.currentTimeMillis();
                activity.dataManager.updateRecordPosition( s1, true );

                ShareItem s2 = activity.recordAdapter.items.get( i + 1 ).account;
                s2.position = i;
                s2.positionTime = System.currentTimeMillis();
                activity.dataManager.updateRecordPosition( s2, true );

                Collections.swap( activity.recordAdapter.items, i, i + 1 );
            }
        }
        else
        {
            // Moving up mirrors this, shifting each passed item one slot down; when fromPos equals
            // toPos neither loop runs and only the notify below happens.
            for ( int i = fromPos; i > toPos; i-- )
            {
                ShareItem s1 = activity.recordAdapter.items.get( i ).account;
                s1.position = i - 1;
                s1.positionTime = System.currentTimeMillis();
                activity.dataManager.updateRecordPosition( s1, true );

                ShareItem s2 = activity.recordAdapter.items.get( i - 1 ).account;
                s2.position = i;
                s2.positionTime = System.currentTimeMillis();
                activity.dataManager.updateRecordPosition( s2, true );

                Collections.swap( activity.recordAdapter.items, i, i - 1 );
            }
        }

        // One move notification for the whole drag, after all swaps, so the adapter's list already
        // has the new order.
        activity.recordAdapter.notifyItemMoved( fromPos, toPos );
        return true;
    }
}
