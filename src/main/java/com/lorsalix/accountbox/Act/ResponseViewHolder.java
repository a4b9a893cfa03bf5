/*
 * Holds the identity text, the group name and the single action button of one response row.
 */
package com.lorsalix.accountbox.Act;

import android.widget.Button;
import android.widget.TextView;

class ResponseViewHolder {
    final ShareManageAdapter adapter;
    TextView remark;
    Button actionButton;
    TextView groupName;

    ResponseViewHolder(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }
}
