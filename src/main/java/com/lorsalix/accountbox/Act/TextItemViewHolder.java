/*
 * Holds the label, value and header text of a text-style preview row. They are resolved once by id
 * when the row view is created.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

/**
 * 文本类型结构
 */

class TextItemViewHolder extends RecyclerView.ViewHolder {

    View            rootView;
    TextView        valueView;
    /**
     * A TextView, unlike the image headers of the other row kinds. The adapter does not set it
     * when binding.
     */
    TextView        headerView;
    TextView        labelView;

    public TextItemViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        valueView = (TextView) itemView.findViewById(R.id.text_value);
        headerView = (TextView) itemView.findViewById(R.id.text_header);
        labelView = (TextView) itemView.findViewById(R.id.text_lable);
    }
}
