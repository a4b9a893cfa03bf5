package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

import com.lorsalix.accountbox.Midware.ShareRecord;

/**
 * Filters the member list by name as the search text changes: after each edit it clears
 * memberList, adds back each memberMap value whose name contains the text, and refreshes the
 * adapter.
 */
class UserSearchWatcher implements TextWatcher
{
    final ShareManagerOwnerAct activity;

    UserSearchWatcher(ShareManagerOwnerAct activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        this.activity.memberList.clear();
        Iterator iterator = this.activity.memberMap.values().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                this.activity.userAdapter.notifyDataSetChanged();
                return;
            }
            ShareRecord user = (ShareRecord)iterator.next();
            // A case-sensitive substring test, so empty text keeps every member; the list's order
            // follows the iteration order of the map's values.
            if (user.name.contains(keyword))
                this.activity.memberList.add(user);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
