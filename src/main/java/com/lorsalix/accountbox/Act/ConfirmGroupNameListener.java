/*
 * Confirm button of the group-name dialog built by NextClickListener. A non-blank name yields a
 * fresh owned FileBundle with one FileEntry per selected code. The bundle goes to
 * ShareEnjoyGroupEditAct through the AppUtils temp store under ownerKey, and that activity is
 * started in "new" mode with request code 1.
 */
package com.lorsalix.accountbox.Act;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorsalix.accountbox.Common.AppUtils;
import com.lorsalix.accountbox.Midware.FileBundle;
import com.lorsalix.accountbox.Midware.FileEntry;
import com.lorsalix.accountbox.R;

/**
 * Creates a new owned group from the selected codes; an empty or blank name is rejected.
 */
class ConfirmGroupNameListener implements View.OnClickListener {
    final NextClickListener nextListener;

    ConfirmGroupNameListener(NextClickListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public void onClick(View v) {
        EditText edit = nextListener.owner.groupNameDialog.findViewById(R.id.edit_name);
        // Trimming makes a name made only of spaces count as empty.
        String name = edit.getText().toString().trim();
        if (name.length() != 0) {
            FileBundle bundle = FileBundle.createNew();

            bundle.name = name;
            bundle.isOwner = true;

            for (String code : nextListener.owner.selectedCodes) {
                FileEntry entry = new FileEntry();
                entry.fileName = code;
                // Every entry's groupId is set to the bundle uuid.
                entry.groupId = bundle.uuid;
                bundle.entries.add(entry);
            }

            Intent intent = new Intent(nextListener.owner, ShareEnjoyGroupEditAct.class);
            // The "new" action makes SaveGroupRunnable call createNewShare, and makes
            // SaveSuccessTask save the group to the database.
            intent.putExtra("action", "new");
            AppUtils.putTemp(ShareEnjoyGroupEditAct.ownerKey, bundle);
            nextListener.owner.startActivityForResult(intent, 1);
            // The dialog is closed only on this path; after the empty-name toast it stays open for
            // another try.
            nextListener.owner.groupNameDialog.cancel();
        } else {
            AppUtils.showToast(nextListener.owner, R.string.input_empty);
        }
    }
}
