/*
 * Click handler for the confound text of a hidden-value row in the edit list. While the "confound"
 * setting is true, a click opens a tips dialog; its continue and cancel buttons get
 * ConfoundDoneClickListener and ConfoundCancelClickListener, which read this listener's holder
 * back. Once the setting is false, the click passes the row's text through AppUtils.maskText and
 * writes the result straight back, with no dialog.
 */
package com.lorsalix.accountbox.Act;

import android.app.Dialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.SettingStore;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class ConfoundClickListener implements View.OnClickListener {
    ConfoundClickListener(EditItemAdapter adapter, NeedHideViewHolder holder) {
        this.adapter    = adapter;
        this.holder     = holder;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.Confound");

        // True is the default when the setting is unset, so a user who never ticks the dialog's
        // checkbox sees the tips on every click.
        if( SettingStore.getInstance().getBoolean("confound", true) ) {
            final Dialog dlg = new Dialog( adapter.act, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth );
            View dlgView = LayoutInflater.from( adapter.act ).inflate(R.layout.dlg_tips_confound_firsttime, null);

            dlg.setContentView(dlgView);
            dlg.setTitle(R.string.tips);

            AppCompatCheckBox checkBox = (AppCompatCheckBox) dlg.findViewById(R.id.checkBox);
            Button btn_done = (Button) dlg.findViewById(R.id.btn_continue);
            Button btn_cancel = (Button) dlg.findViewById(R.id.btn_cancel);

            btn_done.setOnClickListener( new ConfoundDoneClickListener(this, checkBox, dlg) );
            btn_cancel.setOnClickListener( new ConfoundCancelClickListener(this, dlg) );

            dlg.show();
        } else {
            String text = holder.valueEdit.getText().toString();
            text        = AppUtils.maskText(text);
            holder.valueEdit.setText(text);
        }
    }

    private EditItemAdapter     adapter;
    /**
     * Package-visible so the dialog's done handler can reach the row's edit field through this
     * listener.
     */
    NeedHideViewHolder          holder;
}
