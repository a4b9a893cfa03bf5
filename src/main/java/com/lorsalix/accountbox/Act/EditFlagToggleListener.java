/*
 * Switches the flag dialog between selecting flags and deleting custom ones. It flips
 * FlagAdapter.editing, swaps the dialog title, and hides the layout and both buttons while
 * deleting, then rebinds every row so each takes the new view type.
 */
package com.lorsalix.accountbox.Act;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalix.accountbox.Midware.StatStore;
import com.lorsalix.accountbox.R;

class EditFlagToggleListener implements View.OnClickListener {
    final EditAct editAct;
    final FlagAdapter flagAdapter;
    final RelativeLayout layout;
    final Button leftButton;
    final Button rightButton;
    final TextView statusText;

    EditFlagToggleListener(EditAct editAct, FlagAdapter flagAdapter, RelativeLayout layout, Button leftButton, Button rightButton, TextView statusText) {
        this.editAct = editAct;
        this.flagAdapter = flagAdapter;
        this.layout = layout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View v) {
        // The branch tests the state before the flip: false here means deleting mode is being
        // entered.
        if (!flagAdapter.editing) {
            StatStore.getInstance().recordEvent("UI.Click.EditAct.EditFlag");
            editAct.flagDialog.setTitle(R.string.delete_custon_flag);
            layout.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            StatStore.getInstance().recordEvent("UI.Click.EditAct.EditFlagDone");
            editAct.flagDialog.setTitle(R.string.select_flag);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        }
        // Flipping comes after the view changes; notifyDataSetChanged then makes getItemViewType
        // return the new type for all rows.
        flagAdapter.editing = !flagAdapter.editing;
        flagAdapter.notifyDataSetChanged();
        // While editing, the status text offers R.string.done; otherwise it offers the delete
        // action again.
        statusText.setText(flagAdapter.editing ? editAct.getString(R.string.done) : editAct.getString(R.string.delete_custon_flag));
    }
}
