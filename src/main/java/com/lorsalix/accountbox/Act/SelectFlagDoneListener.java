/*
 * Finishes flag selection on click. Typed text is first turned into a selected flag, creating and
 * saving it when no key or name matches. The selection then goes to the callback and the dialog
 * closes.
 */
package com.lorsalix.accountbox.Act;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.Flag;
import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class SelectFlagDoneListener implements View.OnClickListener {
    final EditAct act;
    final AppCompatEditText editText;
    final FlagAdapter adapter;
    final FlagsUpdateListener callback;

    SelectFlagDoneListener(EditAct act, AppCompatEditText editText, FlagAdapter adapter, FlagsUpdateListener callback) {
        this.act = act;
        this.editText = editText;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        StatStore.getInstance().recordEvent("UI.Click.EditAct.SelectFlagDone");
        String input = editText.getText().toString();
        // Empty input skips straight to the callback with the selection made by the check boxes.
        if (editText.length() != 0) {
            if (input.contains(",")) {
                AppUtils.showToast(act, R.string.input_cannot_contain);
                return;
            }
            // Text already selected by name is not added again.
            if (!adapter.selectedFlags.contains(input)) {
                // The selection holds at most EditAct.maxSelectedFlags flags, the same cap the check
                // boxes enforce.
                if (adapter.selectedFlags.size() == EditAct.maxSelectedFlags) {
                    AppUtils.showToast(act, R.string.flag_over_limit);
                    return;
                }
                Flag flag = null;
                for (Flag f : act.flags) {
                    // There is no break, so when several flags match, the last one in act.flags
                    // wins.
                    if (f.getKey().equals(input) || f.getName().equals(input)) {
                        flag = f;
                    }
                }
                // No match means a new flag, saved and appended to act.flags.
                if (flag == null) {
                    flag = Flag.create(input);
                    act.repository.insertFlag(flag);
                    act.flags.add(flag);
                }
                // The input may have been a key, so the flag's name is checked again before adding
                // it.
                if (!adapter.selectedFlags.contains(flag.getName())) {
                    adapter.selectedFlags.add(flag.getName());
                }
            }
        }
        // The callback gets the adapter's own list, not a copy.
        callback.onFlagsUpdated(adapter.selectedFlags);
        act.flagDialog.cancel();
    }
}
