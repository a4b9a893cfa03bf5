/*
 * Caches the views of the navigation row that can show progress: title, header icon, a progress
 * bar, its text and the layout around them. NavAdapter binds only the title and icon; the progress
 * views are kept as fields but are not set during binding.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    View            rootView;
    TextView        textValue, progressText;
    ProgressBar     progressBar;
    ImageView       imageHeader;
    View            progressLayout;

    public ProgressViewHolder(View rootView) {
        super(rootView);
        this.rootView       = rootView;
        textValue           = (TextView)    rootView.findViewById( R.id.text_value );
        imageHeader         = (ImageView)   rootView.findViewById( R.id.image_header );
        progressBar         = (ProgressBar) rootView.findViewById( R.id.progress );
        progressText        = (TextView)    rootView.findViewById( R.id.text_progress );
        progressLayout      = rootView.findViewById( R.id.lay_progress );
    }
}
