/*
 * Adds a typed flag to the flag dialog's list on click. Input is refused when it is empty,
 * contains a comma, or equals the key or name of any flag in act.flags. Otherwise a new Flag is
 * saved through act.repository and appended to act.flags, and the list shows and scrolls to it.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.Flag;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class AddCustomFlagListener implements View.OnClickListener {
    final EditAct act;
    final AppCompatEditText editText;
    final FlagAdapter adapter;
    final RecyclerView recyclerView;

    AddCustomFlagListener(EditAct act, AppCompatEditText editText, FlagAdapter adapter, RecyclerView recyclerView) {
        this.act = act;
        this.editText = editText;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.AddCustomFlag");
        // Each refusal shows a toast and returns without touching the field, so the text stays
        // available for correction.
        if (editText.length() == 0) {
            AppUtils.showToast(act, R.string.input_empty);
        } else {
            String str = editText.getText().toString();
            if (str.contains(",")) {
                AppUtils.showToast(act, R.string.input_cannot_contain);
            } else {
                // Matching on key or name means a flag cannot be re-added under either spelling;
                // the first match stops the loop and the toast appends that flag's name.
                for (Flag f : act.flags) {
                    if (f.getKey().equals(str)) {
                        AppUtils.showToast(act, act.getString(R.string.item_exist) + f.getName());
                        return;
                    } else if (f.getName().equals(str)) {
                        AppUtils.showToast(act, act.getString(R.string.item_exist) + f.getName());
                        return;
                    }
                }
                Flag f = Flag.create(str);
                act.repository.insertFlag(f);
                act.flags.add(f);
                // The insert is announced at the last index of act.flags, so the adapter's rows
                // must follow that list's order.
                adapter.notifyItemInserted(act.flags.size() - 1);
                recyclerView.scrollToPosition(act.flags.size() - 1);
                // Clearing the field readies it for the next entry.
                editText.setText("");
            }
        }
    }
}
