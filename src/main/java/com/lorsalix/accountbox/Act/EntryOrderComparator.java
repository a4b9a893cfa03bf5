/*
 * Orders record items by type code, then by position.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.RecordItem;

import java.util.Comparator;

/**
 * 记录项排序比较器
 */
class EntryOrderComparator implements Comparator<RecordItem> {
    final EditAct editAct;

    EntryOrderComparator(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public int compare(RecordItem lhs, RecordItem rhs) {
        // A type code of 1 sorts before 2 whatever the positions; two items of equal type compare
        // by position, smaller first.
        Integer rv = Integer.valueOf(lhs.type.getCode()).compareTo(Integer.valueOf(rhs.type.getCode()));
        if (rv == 0) {
            rv = Long.valueOf(lhs.position).compareTo(Long.valueOf(rhs.position));
        }
        return rv;
    }
}
