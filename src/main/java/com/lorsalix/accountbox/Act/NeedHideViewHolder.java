/*
 * Caches the views of one hidden-value row: header, editable value, delete icon and confound text.
 * ConfoundClickListener and ConfoundDoneClickListener edit valueEdit through this holder, and the
 * adapter hides deleteImage for title entries.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class NeedHideViewHolder extends RecyclerView.ViewHolder {
    public NeedHideViewHolder(View itemView){
        super(itemView);
        this.itemView = itemView;
        this.headerText = (TextView) itemView.findViewById(R.id.text_header);
        this.valueEdit = (AppCompatEditText) itemView.findViewById(R.id.edit_value);
        this.deleteImage = (ImageView) itemView.findViewById(R.id.image_delete);
        this.confoundText = (TextView) itemView.findViewById(R.id.text_confound);
    }

    View    itemView;
    TextView headerText;
    /**
     * Typed as AppCompatEditText so handlers can place the cursor after masking.
     */
    AppCompatEditText valueEdit;
    ImageView   deleteImage;
    TextView    confoundText;
}
