package com.lorsalix.accountbox.Act;

import android.text.TextUtils;

import com.lorsalix.accountbox.Common.Cmn;

import java.util.ArrayList;

/**
 * Takes the flags confirmed in the flag dialog into the selector's item and redraws the rows.
 */
class FlagSelectClickListener implements FlagsUpdateListener {
    FlagSelectClickListener( FlagSelector selector ) {
        this.selector   = selector;
    }

    @Override
    public void onFlagsUpdated(ArrayList<String> flags) {
        // The value keeps the comma-joined form that EditItemAdapter splits again on bind.
        selector.item.value = TextUtils.join(Cmn.SPLIT_FLAG, flags);
        selector.adapter.notifyDataSetChanged();
    }

    FlagSelector    selector;
}
