/*
 * Compares strings in natural order.
 */
package com.lorsalix.accountbox.Act;

import java.util.Comparator;

class StringComparator implements Comparator<String> {
    final EditAct editAct;

    StringComparator(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public int compare(String lhs, String rhs) {
        // The equals test returns 0, the same result compareTo gives for equal strings.
        return lhs.equals(rhs) ? 0 : lhs.compareTo(rhs);
    }
}
