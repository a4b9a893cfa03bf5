/*
 * Text watcher for plain rows of the edit list. After each change it stores the new text in its
 * RecordItem. While the row's counter is visible, which the adapter allows only for title entries,
 * it also refreshes the counter as "(width/maxLength)" using EditAct.displayWidth and the item's
 * FieldConfig.
 */
package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorsalix.accountbox.Midware.FieldConfig;
import com.lorsalix.accountbox.Midware.RecordItem;

class ItemTextWatcher implements TextWatcher {
    ItemTextWatcher( EditItemAdapter adapter, TextViewHolder holder, RecordItem item) {
        this.adapter    = adapter;
        this.holder     = holder;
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
        if( holder.limitText.getVisibility() == View.VISIBLE ) {
            // Reads the holder's field rather than s; both hold the same text, since the adapter
            // attaches this watcher to that field.
            String  str     = holder.valueEdit.getText().toString();
            int     width   = adapter.act.displayWidth(str);
            String  counter = null;
            FieldConfig fieldConfig = adapter.act.repository.findByName(item.getConfigKey());
            // Without a field config, counter stays null and the counter text is cleared.
            if( fieldConfig != null ) {
                counter = String.format("(%d/%d)", width, fieldConfig.maxLength);
            }
            holder.limitText.setText(counter);
        }

        item.value = s.toString();
    }

    private EditItemAdapter adapter;
    private TextViewHolder  holder;
    private RecordItem      item;
}
