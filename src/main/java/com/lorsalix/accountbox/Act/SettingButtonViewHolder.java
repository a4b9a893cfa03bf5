/*
 * Caches the title and icon views of one settings button row, so binding needs no findViewById
 * lookups. The itemView field shadows the field of the same name in RecyclerView.ViewHolder.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class SettingButtonViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    TextView titleView;
    ImageView iconView;

    public
    SettingButtonViewHolder(View itemView){
        super(itemView);

        this.itemView=itemView;
        titleView=(TextView)itemView.findViewById(R.id.text_title);
        iconView=(ImageView)itemView.findViewById(R.id.image_header);
    }
}
