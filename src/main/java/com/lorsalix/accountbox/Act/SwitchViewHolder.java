/*
 * Holder for a settings switch row; it looks up the title, switch and header icon views by id
 * once. SettingAdapter sets the title and icon, and finds the switch again by id to set its state
 * and listener.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

class SwitchViewHolder extends RecyclerView.ViewHolder {

    View itemView;
    TextView titleView;
    SwitchCompat switchView;
    ImageView iconView;

    public SwitchViewHolder(View itemView){
        super(itemView);

        this.itemView=itemView;
        titleView=(TextView)itemView.findViewById(R.id.text_title);
        switchView=(SwitchCompat)itemView.findViewById(R.id.btn_switch);
        iconView=(ImageView)itemView.findViewById(R.id.image_header);
    }
}
