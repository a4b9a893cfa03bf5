package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;

import com.lorsalix.accountbox.Midware.ShareRecord;

/**
 * Filters the member list by name as the search text changes.
 */
class UserSearchWatcher implements TextWatcher
{
    final ShareManagerOwnerAct activity;

    UserSearchWatcher(ShareManagerOwnerAct paramShareManagerOwnerAct) {
        this.activity = paramShareManagerOwnerAct;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        String str = paramEditable.toString();
        // Rebuilt from the full map, so clearing the search shows every member again.
        this.activity.memberList.clear();
        Iterator localIterator = this.activity.memberMap.values().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                this.activity.userAdapter.notifyDataSetChanged();
                return;
            }
            ShareRecord localShareRecord = (ShareRecord)localIterator.next();
            // Case-sensitive substring match on the name.
            if (localShareRecord.name.contains(str))
                this.activity.memberList.add(localShareRecord);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
