/*
 * Sorts FileBundle objects oldest first by comparing their buildTime values as longs; compare
 * adapts the raw Comparator interface to that typed comparison.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.FileBundle;

import java.util.Comparator;

class AscTimeComparator implements Comparator
{
    ShareManageAct activity;

    AscTimeComparator(ShareManageAct activity)
    {
        this.activity = activity;
    }
    public int compareAscending(FileBundle item1, FileBundle item2)
    {
        // 升序比较器
        return Long.valueOf(item1.buildTime).compareTo(item2.buildTime);
    }
    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments are cast, so any element that is not a FileBundle makes the sort throw
        // ClassCastException.
        return compareAscending((FileBundle) o1, (FileBundle) o2);
    }
}
