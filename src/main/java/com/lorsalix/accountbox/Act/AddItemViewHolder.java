/*
 * Holds the views of the add row at the end of the edit list; EditItemAdapter gives its text, its
 * image and the whole row the same AddItemClickListener, so a tap on any of them opens the item
 * dialog.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class AddItemViewHolder extends RecyclerView.ViewHolder {
    public AddItemViewHolder(View itemView){
        super(itemView);
        this.contentText = (TextView) itemView.findViewById(R.id.text_content);
        this.headerImage = (ImageView) itemView.findViewById(R.id.image_header);
    }

    TextView 	contentText;
    ImageView   headerImage;
}
