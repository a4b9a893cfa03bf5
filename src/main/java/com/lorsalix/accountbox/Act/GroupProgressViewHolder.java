/*
 * Holds the views of a request or response section header, including a progress spinner and a
 * new-items marker, and is stored as the row's tag.
 */
package com.lorsalix.accountbox.Act;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GroupProgressViewHolder {
    final ShareManageAdapter adapter;
    TextView title;
    ImageView header, arrow, newIndicator;
    ProgressBar progress;

    GroupProgressViewHolder(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }
}
