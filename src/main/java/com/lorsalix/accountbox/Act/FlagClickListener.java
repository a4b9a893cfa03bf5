/*
 * Click handler for a flag row's value text; it only hands over to that row's FlagSelector, which
 * opens the flag picker dialog.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;

class FlagClickListener implements View.OnClickListener {
    FlagClickListener(EditItemAdapter adapter, FlagSelector flagSelector) {
        this.adapter        = adapter;
        this.flagSelector   = flagSelector;
    }

    @Override
    public void onClick(View view) {
        flagSelector.showFlagPicker();
    }

    EditItemAdapter adapter;
    FlagSelector    flagSelector;
}
