/*
 * Orders FieldConfigs by useDate, newest first.
 */
package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.FieldConfig;

import java.util.Comparator;

class RecencyComparator implements Comparator<FieldConfig> {
    final EditAct editAct;

    RecencyComparator(EditAct editAct) {
        this.editAct = editAct;
    }

    @Override
    public int compare(FieldConfig lhs, FieldConfig rhs) {
        // A useDate of 200 sorts before 100; equal dates compare as 0.
        return lhs.useDate > rhs.useDate ? -1 : (lhs.useDate < rhs.useDate ? 1 : 0);
    }
}
