/*
 * Keeps a process-wide last-in-first-out stack of activities in one static Stack. Callers push and
 * remove entries, and finishAll pops each entry and calls finish on it, newest first.
 */
package com.lorsalix.accountbox.Midware;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack
{
    private static Stack activityStack = new Stack();

    public static Activity popActivity()
    {
        if( activityStack.isEmpty() )
            return null;

        return (Activity)activityStack.pop();
    }

    public static void pushActivity(Activity activity)
    {
        activityStack.push(activity);
    }

    public static int getActivityCount()
    {
        return activityStack.size();
    }

    /**
     * Compares by identity (==) and removes every matching entry, not just the first; returns how
     * many were removed, which is 0 when act is absent.
     */
    public static int removeActivity(Activity act)
    {
        int     nRemoveCount = 0;

        Iterator iter = activityStack.iterator();
        while (iter.hasNext())
        {
            Activity curAct = (Activity)iter.next();
            if( curAct == act )
            {
                iter.remove();
                nRemoveCount++;
            }
        }

        return nRemoveCount;
    }

    public static void finishAll()
    {
        // The count check before each pop means popActivity never returns null inside this loop.
        while( getActivityCount() > 0 )  {
            popActivity().finish();
        }
    }


}
