/*
 * Adds a record entry for the typed field name on click. The FieldConfig is created and saved when
 * the name is unknown. A RecordItem is inserted into act.record.records at its sorted place, and
 * the field's useDate is refreshed.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.FieldConfig;
import com.lorsalix.accountbox.Midware.RecordItem;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

import java.util.Collections;

class SelectItemDoneListener implements View.OnClickListener {
    final EditAct act;
    final AppCompatEditText editText;
    final AppCompatCheckBox checkBox;

    SelectItemDoneListener(EditAct act, AppCompatEditText editText, AppCompatCheckBox checkBox) {
        this.act = act;
        this.editText = editText;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectItemDone");
        if (editText.length() == 0) {
            AppUtils.showToast(act, R.string.input_empty);
        } else {
            String name = editText.getText().toString();
            // The name is looked up again after the insert, so a new field and an existing one
            // follow the same path.
            if (act.repository.findByName(name) == null) {
                FieldConfig item = FieldConfig.create(name);
                item.needHide = checkBox.isChecked();
                act.repository.insertTitle(item);
            }
            FieldConfig item = act.repository.findByName(name);
            // If the lookup still returns null, nothing is added and the dialog stays open.
            if (item != null) {
                RecordItem record = new RecordItem();
                record.type = item.type;
                record.key = item.getKey();
                // A current timestamp makes a new item come after earlier same-type items when
                // position is a sort key.
                record.position = System.currentTimeMillis();
                record.needHide = checkBox.isChecked();
                // The record is inserted where act.entrySorter places it, keeping the list sorted.
                int index = Collections.binarySearch(act.record.records, record, act.entrySorter);
                if (index >= 0) {
                    act.record.records.add(index, record);
                    act.contentList.getAdapter().notifyItemInserted(index);
                } else {
                    // binarySearch returns -(insertion point) - 1 when no equal entry exists; -4
                    // gives index 3.
                    index = Math.abs(index) - 1;
                    act.record.records.add(index, record);
                    act.contentList.getAdapter().notifyItemInserted(index);
                }
                // Storing the time of use lets recency-ordered lists put this field first.
                item.useDate = System.currentTimeMillis();
                act.repository.updateTitle(item);
                act.itemDialog.cancel();
            }
        }
    }
}
