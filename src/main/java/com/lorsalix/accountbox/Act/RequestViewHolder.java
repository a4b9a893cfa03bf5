/*
 * Holds the text views and the accept and refuse buttons of one request row. resultText takes the
 * buttons' place once the request is answered.
 */
package com.lorsalix.accountbox.Act;

import android.widget.Button;
import android.widget.TextView;

class RequestViewHolder {
    final ShareManageAdapter adapter;

    RequestViewHolder(ShareManageAdapter adapter) {
        this.adapter = adapter;
    }

    TextView remark;
    TextView deviceId;
    TextView groupName;
    Button receiveButton;
    Button refuseButton;
    TextView resultText;
}
