/*
 * Holds a divider row, which has no child views, so only itemView is kept.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SettingDividerViewHolder extends RecyclerView.ViewHolder {

    View itemView;

    public
    SettingDividerViewHolder(View itemView){
        super(itemView);

        this.itemView=itemView;
    }
}
