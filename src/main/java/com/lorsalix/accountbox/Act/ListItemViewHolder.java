/*
 * Holds the label, value and header image of a list-style preview row. They are resolved once by
 * id when the row view is created and filled by the preview adapter.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

/**
 * 列表类型结构
 */

class ListItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as itemView.
     */
    View            rootView;
    TextView        labelView;
    TextView        valueView;
    ImageView       headerImage;

    public ListItemViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        valueView   = (TextView) itemView.findViewById(R.id.text_value);
        headerImage = (ImageView) itemView.findViewById(R.id.image_header);
        labelView   = (TextView) itemView.findViewById(R.id.text_lable);
    }
}
