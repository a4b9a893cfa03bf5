/*
 * Shows or masks the password of one preview row when its eye icon is tapped. The icon's tag holds
 * the current state, and each click flips it, swaps the text and changes the image. The adapter
 * resets the tag to null on every bind, so the row starts masked.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.ImageView;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

/**
 * 密码显示按钮事件监听器
 */

class PasswordToggleClickListener implements View.OnClickListener {

    final PreViewAdapter adapter;
    final PasswordItemViewHolder holder;
    final PreViewItem item;

    PasswordToggleClickListener(PreViewAdapter adapter, PasswordItemViewHolder holder, PreViewItem item) {
        this.adapter = adapter;
        this.holder  = holder;
        this.item    = item;
    }

    @Override
    public void onClick(View view) {

        ImageView imgView = (ImageView) view;
        // "hide" means the value is shown now and this click masks it. A null or "display" tag
        // means masked, so this click reveals it. The != check compares references, and it matches
        // because both sides use the same interned literal.
        if (imgView.getTag() == null || imgView.getTag() != "hide"){
            StatStore.getInstance().recordEvent("UI.Click.PreViewAct.TextDisplay");

            holder.valueView.setText(item.value);
            imgView.setTag("hide");
            imgView.setImageResource(R.drawable.vct_visibility);
        }else{
            StatStore.getInstance().recordEvent("UI.Click.PreViewAct.TextHide");

            imgView.setTag("display");
            // A fixed run of asterisks, so the mask does not reveal the password's length.
            holder.valueView.setText("***********");
            imgView.setImageResource(R.drawable.vct_visibility_off);
        }
    }
}
