/*
 * Holds the title, icon and expand arrow views of an owned or joined group section header.
 */
package com.lorsalix.accountbox.Act;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    final ShareManageAdapter adapter;
    TextView title;
    ImageView header, arrow;

    GroupViewHolder(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }
}
