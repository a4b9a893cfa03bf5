/*
 * Holds the label, value and header image of an icon-style preview row. They are looked up once by
 * id when the row view is created, and the preview adapter fills them during binding.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

/**
 * 图标类型结构
 */

class IconItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as itemView.
     */
    View            rootView;
    TextView        valueView;
    ImageView       headerImage;
    TextView        labelView;

    public IconItemViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;
        valueView = (TextView) itemView.findViewById(R.id.text_value);
        headerImage = (ImageView) itemView.findViewById(R.id.image_header);
        labelView = (TextView) itemView.findViewById(R.id.text_lable);
    }
}
