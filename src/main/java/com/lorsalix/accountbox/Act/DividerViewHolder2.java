package com.lorsalix.accountbox.Act;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class DividerViewHolder2 extends RecyclerView.ViewHolder {

    View itemView;

    public
    DividerViewHolder2(View itemView){
        super(itemView);

        this.itemView=itemView;
    }
}
