package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.accountbox.R;

/**
 * Holds the id text, remark text, delete button and properties button of one member row, found by
 * id once per holder; UserAdapter sets their text and click listeners on each bind.
 */
class UserHolder extends android.support.v7.widget.RecyclerView.ViewHolder
{
    final UserAdapter adapter;
    public Button deleteButton;
    public TextView idView;
    public Button propertiesButton;
    public TextView remarkView;

    public UserHolder(UserAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.idView = ((TextView)itemView.findViewById(R.id.text_id));
        this.remarkView = ((TextView)itemView.findViewById(R.id.text_remark));
        this.deleteButton = ((Button)itemView.findViewById(R.id.btn_delete));
        this.propertiesButton = ((Button)itemView.findViewById(R.id.btn_change_perproties));
    }
}
