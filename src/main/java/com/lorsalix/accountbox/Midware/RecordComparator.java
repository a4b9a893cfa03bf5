/*
 * Orders RecordItem objects by their uuid strings, which lets ShareItem.mergeFrom walk its local
 * and remote record lists side by side.
 */
package com.lorsalix.accountbox.Midware;

import java.util.Comparator;

class RecordComparator implements Comparator {
    final ShareItem     owner;

    RecordComparator(ShareItem owner) {
        this.owner = owner;
    }

    public int compareKeys(RecordItem o1, RecordItem o2) {
        return o1.uuid.compareTo( o2.uuid );
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareKeys((RecordItem)o1, (RecordItem)o2);
    }
}
