/*
 * Sorts FileBundle objects newest first by comparing buildTime with the operands swapped, so a
 * larger timestamp comes before a smaller one.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.FileBundle;

import java.util.Comparator;

class DescTimeComparator implements Comparator
{
    ShareManageAct activity;

    DescTimeComparator(ShareManageAct activity)
    {
        this.activity = activity;
    }
    public int compareDescending(FileBundle item1, FileBundle item2)
    {
        // 降序比较器
        return Long.valueOf(item2.buildTime).compareTo(item1.buildTime);
    }
    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments are cast, so a non-FileBundle element throws ClassCastException during
        // the sort.
        return compareDescending((FileBundle) o1, (FileBundle) o2);
    }
}
