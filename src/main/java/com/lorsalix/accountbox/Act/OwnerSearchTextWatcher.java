package com.lorsalix.accountbox.Act;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of ShareEnjoyOwnerAct: reloads the unshared records that match the text.
 */
final class OwnerSearchTextWatcher implements TextWatcher
{
    final ShareEnjoyOwnerAct activity;

    OwnerSearchTextWatcher( ShareEnjoyOwnerAct activity )
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The text is matched against both titles and flags; empty text lists every record.
        String search = editable.toString();
        activity.pendingKeyword = search;
        activity.recordItems = activity.dataManager.searchRecordsNotShared( search, search );
        activity.recordAdapter.notifyDataSetChanged();
    }
}
