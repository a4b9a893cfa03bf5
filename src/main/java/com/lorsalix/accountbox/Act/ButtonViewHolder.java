/*
 * Caches the root view, title text and header icon of a plain navigation button row, so binding
 * needs no further view lookups.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class ButtonViewHolder extends RecyclerView.ViewHolder {
    View        rootView;
    TextView    textValue;
    ImageView   imageHeader;

    public ButtonViewHolder(View rootView) {
        super(rootView);
        this.rootView   = rootView;
        textValue       = (TextView)    rootView.findViewById( R.id.text_value );
        imageHeader     = (ImageView)   rootView.findViewById( R.id.image_header );
    }
}
