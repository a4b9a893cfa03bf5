/*
 * Click handler for the add row at the end of the edit list; it logs a statistics event and asks
 * the adapter's owning EditAct to show its item dialog.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

import com.lorsalix.accountbox.Midware.StatStore;

class AddItemClickListener implements View.OnClickListener {
    AddItemClickListener(EditItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectItem");

        adapter.act.showItemDialog();
    }

    private EditItemAdapter adapter;
}
