/*
 * Holds the title and reshare views of one recycled share-group child row. The adapter stores it
 * as the row's tag.
 */
package com.lorsalix.accountbox.Act;

import android.widget.TextView;

class ChildTitleViewHolder {
    final ShareManageAdapter adapter;
    TextView title;
    TextView reshareButton;

    ChildTitleViewHolder(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }
}
