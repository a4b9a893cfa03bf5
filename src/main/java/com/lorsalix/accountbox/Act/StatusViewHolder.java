/*
 * Caches the views of the navigation status row: title, header icon and a badge image. NavAdapter
 * sets the badge's visibility on every bind from the app's new-request and new-response state.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class StatusViewHolder extends RecyclerView.ViewHolder {
    View        rootView;
    TextView    textValue;
    ImageView   imageHeader;
    ImageView   newBadge;

    public StatusViewHolder(View rootView) {
        super(rootView);
        this.rootView   = rootView;
        textValue       = (TextView)    rootView.findViewById( R.id.text_value );
        imageHeader     = (ImageView)   rootView.findViewById( R.id.image_header );
        newBadge        = (ImageView)   rootView.findViewById( R.id.image_havenew );
    }
}
