/*
 * Fills the item input field and hide check box from a chosen FieldConfig.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;

import com.lorsalix.accountbox.Midware.FieldConfig;

class ItemBinder implements ItemReadyCallback {
    final EditAct editAct;
    final AppCompatEditText editText;
    final AppCompatCheckBox checkBox;

    ItemBinder(EditAct editAct, AppCompatEditText editText, AppCompatCheckBox checkBox) {
        this.editAct = editAct;
        this.editText = editText;
        this.checkBox = checkBox;
    }

    @Override
    public void onItemReady(FieldConfig item) {
        // The chosen FieldConfig is kept as the view's tag so later code can recover it from the
        // field.
        editText.setTag(item);
        editText.setText(item.getDisplayName());
        // The cursor is placed after the inserted name.
        editText.setSelection(editText.length());
        // A chosen item can only turn hiding on; an already checked box is never cleared here.
        if (!checkBox.isChecked()) {
            checkBox.setChecked(item.needHide);
        }
    }
}
