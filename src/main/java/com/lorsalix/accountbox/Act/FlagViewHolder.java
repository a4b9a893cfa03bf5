/*
 * Holds a flag row used in editing mode: its view, the label showing the flag name and the delete
 * icon.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class FlagViewHolder extends RecyclerView.ViewHolder {
    View view;
    TextView label;
    ImageView deleteIcon;

    public FlagViewHolder(View view) {
        super(view);
        this.view = view;
        label = (TextView) view.findViewById(R.id.text);
        deleteIcon = (ImageView) view.findViewById(R.id.image_delete);
    }
}
