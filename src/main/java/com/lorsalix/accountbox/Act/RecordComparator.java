/*
 * Orders record items by type code, then by position among items of the same type.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.RecordItem;

import java.util.Comparator;

class RecordComparator implements Comparator {

    final PreViewAct    activity;

    RecordComparator(PreViewAct act) {
        this.activity = act;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        RecordItem l = (RecordItem)lhs;
        RecordItem r = (RecordItem)rhs;

        // Example: types 2 and 1 put the type 1 item first. Equal types with positions 5 and 3 put
        // position 3 first.
        int ret = Integer.valueOf(l.type.getCode()).compareTo(Integer.valueOf(r.type.getCode()));
        if (ret == 0) {
            return Long.valueOf(l.position).compareTo(Long.valueOf(r.position));
        }
        return ret;
    }
}
