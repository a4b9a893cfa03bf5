/*
 * Holder for a settings label row; it looks up the title TextView by id once, so binding only sets
 * its text.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class LabelViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    TextView titleView;

    public
    LabelViewHolder(View itemView){
        super(itemView);

        this.itemView=itemView;
        titleView=(TextView)itemView.findViewById(R.id.text_title);
    }
}
