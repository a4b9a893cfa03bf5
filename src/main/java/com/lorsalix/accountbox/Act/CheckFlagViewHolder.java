/*
 * Holds a check-box row of the flag list, used by FlagAdapter while it is not in editing mode.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsalix.accountbox.R;

class CheckFlagViewHolder extends RecyclerView.ViewHolder {
    View view;
    AppCompatCheckBox checkBox;

    public CheckFlagViewHolder(View view) {
        super(view);
        this.view = view;
        // The cast requires R.id.checkBox in that layout to be an AppCompatCheckBox.
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
    }
}
