/*
 * Listens for text changes on a row's value field and writes the finished text straight into the
 * RecordItem, so the item holds the latest value without a separate save step. The before and
 * during callbacks are left empty.
 */
package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsalix.accountbox.Midware.RecordItem;

/**
 * Copies every edit of a hidden-value row back into the record item.
 */
class NeedHideTextWatcher implements TextWatcher {
    NeedHideTextWatcher( EditItemAdapter adapter, RecordItem item) {
        this.adapter    = adapter;
        this.item       = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        item.value = s.toString();
    }

    private EditItemAdapter adapter;
    private RecordItem      item;
}
