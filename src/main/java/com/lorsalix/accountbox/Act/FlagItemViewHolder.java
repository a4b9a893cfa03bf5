/*
 * Caches the views of one flag row so binding avoids repeated lookups. The value view is typed as
 * a plain TextView, and EditItemAdapter fills only the header and the value, giving deleteImage no
 * handler.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class FlagItemViewHolder extends RecyclerView.ViewHolder {
    public FlagItemViewHolder(View itemView) {
        super(itemView);
        this.itemView       = itemView;
        this.headerText     = (TextView) itemView.findViewById(R.id.text_header);
        this.valueText      = (TextView) itemView.findViewById(R.id.edit_value);
        this.deleteImage    = (ImageView) itemView.findViewById(R.id.image_delete);
    }

    View        itemView;
    TextView    headerText;
    TextView    valueText;
    ImageView   deleteImage;
}
