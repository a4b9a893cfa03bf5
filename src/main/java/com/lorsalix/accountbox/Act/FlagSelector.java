package com.lorsalix.accountbox.Act;

import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.StatStore;

import java.util.ArrayList;

class FlagSelector {
    /**
     * selectedFlags holds the flags currently selected for the item and is passed to the flag
     * dialog.
     */
    FlagSelector( EditItemAdapter adapter, RecordItem item, ArrayList<String> selectedFlags ) {
        this.adapter    = adapter;
        this.item       = item;
        this.selectedFlags = selectedFlags;
    }

    /**
     * Records the click and opens the flag dialog with a listener bound to this selector.
     */
    public void showFlagPicker() {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectFlag");
        adapter.act.showFlagDialog(this.selectedFlags, new FlagSelectClickListener(this));
    }

    EditItemAdapter     adapter;
    RecordItem          item;
    ArrayList<String>   selectedFlags;
}
